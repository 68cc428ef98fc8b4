/*
 * Feeds a RecyclerView of launcher activities for choosing which ones to hide. The constructor
 * sorts the given list once. Each bound row shows the activity's label and icon and checks its box
 * when the flattened component name is in settings.hiddenComponents. A row tap reaches the
 * listener only as an adapter position. The adapter never changes hidden state itself.
 */
package app.fingerprint;

import android.content.ComponentName;
import android.content.pm.LauncherActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import projekt.launcher.R;

/**
 * Lists launcher activities sorted by AppInfoComparator. A row's checkbox shows whether that
 * activity is hidden.
 */
public class HideAppsAdapter extends RecyclerView.Adapter {

    public final List<LauncherActivityInfo> apps;
    public final HiddenAppsProvider settings;
    public final ItemClickListener listener;

    public HideAppsAdapter(HiddenAppsProvider settings, List<LauncherActivityInfo> apps,
                    ItemClickListener listener) {
        this.settings = settings;
        this.apps = apps;
        this.listener = listener;

        // Sorts the caller's list in place, and the adapter keeps that same list, so both see the
        // new order.
        Collections.sort(apps, (info1, info2) ->
                new AppInfoComparator().compare(info1, info2));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        HideAppViewHolder h = (HideAppViewHolder) holder;
        // flattenToString gives the "package/class" form used as the key in hiddenComponents.
        String name = apps.get(pos).getComponentName().flattenToString();
        h.label.setText(apps.get(pos).getLabel());
        // A density of 0 asks for the icon at the default density.
        h.icon.setImageDrawable(apps.get(pos).getIcon(0));
        // Hidden state is kept per activity, as the app filter stores it.
        h.getCheckBox().setChecked(isHidden(name));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new HideAppViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.hide_item, null), listener);
    }

    /**
     * Falls back to the input string when it cannot be parsed as a component name.
     */
    public String toPackageName(String componentName) {
        ComponentName component = ComponentName.unflattenFromString(componentName);
        return component == null ? componentName : component.getPackageName();
    }

    /**
     * Exact string match, so the argument must be a flattened component name, not a package name.
     */
    public boolean isHidden(String componentName) {
        return settings.hiddenComponents
                .contains(componentName);
    }

    public class HideAppViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public TextView label;
        public ImageView icon;
        public CheckBox checkBox;
        public ItemClickListener listener;

        public HideAppViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);

            this.listener = listener;
            this.label = itemView.findViewById(R.id.label);
            this.icon = itemView.findViewById(R.id.icon);
            this.checkBox = itemView.findViewById(R.id.check);

            // The whole row takes the click, not only the checkbox.
            itemView.setOnClickListener(this);
        }

        public CheckBox getCheckBox() {
            return checkBox;
        }

        @Override
        public void onClick(View v) {
            if (listener == null) return;
            // The position can be RecyclerView.NO_POSITION while an update is pending, and it is
            // passed on as is.
            listener.onItemClick(getAdapterPosition());
        }

    }
}
