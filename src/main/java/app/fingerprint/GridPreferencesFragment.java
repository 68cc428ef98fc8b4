/*
 * Builds the grid settings screen and loads each stored grid size into its seekbar and preview.
 * onCreatePreferences reads defaults from the device profile and uses them when no preference is
 * stored. It then sets each seekbar to the resolved value and sizes the desktop, drawer and dock
 * previews to match. Change listeners go on the hotseat column, desktop and drawer seekbars; each
 * is built with this fragment, so it can reach the preview fields and defaults.
 */
package app.fingerprint;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;

import com.android.launcher3.InvariantDeviceProfile;
import com.android.launcher3.LauncherAppState;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.views.GridPreviewPreference;
import projekt.launcher.views.SeekbarPreference;

public class GridPreferencesFragment extends BasePreferenceFragment {

    public int defaultColumns;
    public int defaultRows;

    public GridPreviewPreference desktopPreview;
    public GridPreviewPreference drawerPreview;
    public GridPreviewPreference dockPreview;
    public final SharedPreferences prefs = App.getPrefs();

    /**
     * Created when the fragment is constructed, before onCreatePreferences assigns the preview
     * fields, so those fields are null until that method has run.
     */
    public Preference.OnPreferenceChangeListener hotseatColumnsListener = new HotseatColumnsListener(this);
    public Preference.OnPreferenceChangeListener drawerListener = new DrawerGridListener(this);
    public Preference.OnPreferenceChangeListener desktopListener = new DesktopGridListener(this);

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.grid_preferences);

        final InvariantDeviceProfile idp = LauncherAppState.INSTANCE.mInvariantDeviceProfile;
        // The original profile values are the fallback for both desktop and drawer; with no stored
        // prefs and a 5 by 5 original, both grids show 5 columns and 5 rows.
        defaultColumns = idp.numColumnsOriginal;
        defaultRows = idp.numRowsOriginal;
        final int hotseatIcons = idp.numHotseatIconsOriginal;

        // The casts assume these keys exist in the XML with the preview type; a missing key yields
        // null, and the later setGridSize calls then fail with NullPointerException.
        desktopPreview = (GridPreviewPreference) findPreference("pref_grid_preview_desktop");
        drawerPreview = (GridPreviewPreference) findPreference("pref_grid_preview_drawer");
        dockPreview = (GridPreviewPreference) findPreference("pref_grid_preview_dock");

        // Hotseat grid
        SeekbarPreference hotseatColumnsPref = (SeekbarPreference) findPreference("pref_hotseat_columns");
        hotseatColumnsPref.setOnPreferenceChangeListener(hotseatColumnsListener);
        int hotseatCols = prefs.getInt("pref_hotseat_columns", hotseatIcons);
        hotseatColumnsPref.setValue(hotseatCols);
        // The dock preview is always one row, and setGridSize takes rows first; with no stored
        // value and numHotseatIconsOriginal of 5, it shows 1 row by 5 columns.
        dockPreview.setGridSize(1, hotseatCols);

        // Hotseat pages
        SeekbarPreference hotseatPagesPref = (SeekbarPreference) findPreference("pref_hotseat_pages");
        // The pages seekbar gets no listener and no preview, and defaults to 1.
        hotseatPagesPref.setValue(prefs.getInt("pref_hotseat_pages", 1));

        // Homescreen desktop grid
        SeekbarPreference desktopColumnsPref = (SeekbarPreference) findPreference("pref_desktop_columns");
        SeekbarPreference desktopRowsPref = (SeekbarPreference) findPreference("pref_desktop_rows");
        desktopColumnsPref.setOnPreferenceChangeListener(desktopListener);
        // Columns and rows share one listener, so it receives changes from both seekbars.
        desktopRowsPref.setOnPreferenceChangeListener(desktopListener);
        int desktopCols = prefs.getInt("pref_desktop_columns", defaultColumns);
        int desktopRows = prefs.getInt("pref_desktop_rows", defaultRows);
        desktopColumnsPref.setValue(desktopCols);
        desktopRowsPref.setValue(desktopRows);
        desktopPreview.setGridSize(desktopRows, desktopCols);

        // Drawer grid
        SeekbarPreference drawerColumnsPref = (SeekbarPreference) findPreference("pref_drawer_columns");
        SeekbarPreference drawerRowsPref = (SeekbarPreference) findPreference("pref_drawer_rows");
        drawerColumnsPref.setOnPreferenceChangeListener(drawerListener);
        drawerRowsPref.setOnPreferenceChangeListener(drawerListener);
        final int drawerCols = prefs.getInt("pref_drawer_columns", defaultColumns);
        final int drawerRows = prefs.getInt("pref_drawer_rows", defaultRows);
        drawerColumnsPref.setValue(drawerCols);
        drawerRowsPref.setValue(drawerRows);
        drawerPreview.setGridSize(drawerRows, drawerCols);
    }
}
