/*
 * Builds a RecyclerView in code over the launcher items and the hidden-apps state, and receives
 * row clicks back through ItemClickListener. A click flips the app's state in CustomAppFilter,
 * then reloads the provider and redraws the list so the adapter shows the new state.
 */
package common;

import android.content.pm.LauncherActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.Utilities;

import java.util.List;

import app.fingerprint.HiddenAppsProvider;
import app.fingerprint.HideAppsAdapter;
import app.fingerprint.ItemClickListener;

import projekt.launcher.utils.CustomAppFilter;

/**
 * Lists the installed apps with a check for each; checking one hides it from the app drawer.
 */
public class HiddenAppsFragment extends Fragment implements ItemClickListener {
    /**
     * Loaded once per view creation. Adapter positions index into this same list, so it must keep
     * its order while the list is shown.
     */
    public List<LauncherActivityInfo> apps;
    public HiddenAppsProvider hiddenApps;
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        apps = Utilities.getLauncherItems(getContext());
        hiddenApps = new HiddenAppsProvider();
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new HideAppsAdapter(hiddenApps, apps, this));
        return recyclerView;
    }

    /**
     * Hides the clicked app, or shows it again when it is hidden, and redraws the list.
     */
    @Override
    public void onItemClick(int position) {
        // NO_POSITION is -1 and comes when a row is no longer bound; indexing the list with it
        // would throw.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The flattened component name is the key that both the hidden check and the toggle use.
        String component = apps.get(position).getComponentName().flattenToString();
        CustomAppFilter.setAppHidden(getContext(), component,
                !CustomAppFilter.getHiddenApps().contains(component));
        // The reload comes before the redraw so that the rows are bound against the state just
        // written.
        hiddenApps.reload();
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
