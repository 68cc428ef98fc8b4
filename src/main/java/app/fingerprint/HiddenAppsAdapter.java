/*
 * Binds each launcher activity's label, icon and hidden state into RecyclerView rows. An activity
 * counts as hidden when its flattened component name is in the provider's hiddenComponents. The
 * constructor sorts the list once, so adapter positions index the sorted order, and row taps
 * report those positions to the ItemClickListener.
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
 * Lists launcher activities, each with a checkbox showing whether it is hidden.
 */
public class HiddenAppsAdapter extends RecyclerView.Adapter {
    public final List<LauncherActivityInfo> apps;
    public final HiddenAppsProvider model;
    public final ItemClickListener listener;

    public HiddenAppsAdapter(HiddenAppsProvider model, List apps, ItemClickListener listener) {
        this.model = model;
        this.apps = apps;
        this.listener = listener;
        // Sorts the caller's list in place, because apps holds that same reference.
        Collections.sort(this.apps, (a, b) -> new AppInfoComparator().compare(a, b));
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppViewHolder appViewHolder = (AppViewHolder) holder;
        LauncherActivityInfo info = this.apps.get(position);
        String componentName = info.getComponentName().flattenToString();
        
        appViewHolder.label.setText(info.getLabel());
        // A density of 0 requests the icon at the default density.
        appViewHolder.icon.setImageDrawable(info.getIcon(0));
        
        // Hidden state is per activity, as the app filter stores it.
        AppViewHolder.getCheckBox(appViewHolder).setChecked(this.isHidden(componentName));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hide_item, null), this.listener);
    }

    /**
     * Turns a flattened component name into its package name; a string that does not parse is
     * returned unchanged. For example, "com.example/.Main" yields "com.example".
     */
    public String toPackageName(String componentName) {
        ComponentName cn = ComponentName.unflattenFromString(componentName);
        return cn != null ? cn.getPackageName() : componentName;
    }

    /**
     * This is an exact match on the flattened name, so a bare package name in hiddenComponents
     * would not match.
     */
    public boolean isHidden(String componentName) {
        return this.model.hiddenComponents.contains(componentName);
    }

    /**
     * Looks up its views by id from hide_item once, at creation, and makes the whole row
     * clickable.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView label;
        public ImageView icon;
        public CheckBox checkBox;
        public ItemClickListener clickListener;

        public AppViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            this.clickListener = listener;
            this.label = itemView.findViewById(R.id.label);
            this.icon = itemView.findViewById(R.id.icon);
            this.checkBox = itemView.findViewById(R.id.check);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (this.clickListener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item is
                // being removed or before layout catches up.
                this.clickListener.onItemClick(getAdapterPosition());
            }
        }

        public static CheckBox getCheckBox(AppViewHolder holder) {
            return holder.checkBox;
        }
    }
}
