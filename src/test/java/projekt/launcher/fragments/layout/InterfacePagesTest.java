/*
 * Robolectric tests that drive the launcher's settings activity through the Interface page and the
 * pages it opens, checking what each click or change stores in the shared preferences and what it
 * shows or hides. Each test opens settings with Steps.openSettings and walks rows by key with
 * open(), which clicks and then idles the main looper so the next page is showing. The helpers
 * page() and pref() always read whatever fragment is visible at that moment, so their calls must
 * follow the navigation order. Lists are measured and laid out by hand through row() before their
 * view holders are read. Steps.reset runs after every test to clear what the Steps calls set up.
 */
package projekt.launcher.fragments.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;
import androidx.preference.TwoStatePreference;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.LauncherAppState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.fingerprint.DockSettingsFragment;
import app.fingerprint.DrawerPreferencesFragment;
import app.fingerprint.DrawerTabsFragment;
import app.fingerprint.GridPreferencesFragment;
import app.fingerprint.OverviewCustomizeFragment;
import app.fingerprint.Tab;
import app.fingerprint.TabsHolder;
import common.HiddenAppsFragment;
import common.WorkspaceFragment;
import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.Steps;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.utils.CustomAppFilter;

@RunWith(RobolectricTestRunner.class)
public class InterfacePagesTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Read after each click or change to see what the page stored.
     */
    private final SharedPreferences prefs = App.getPrefs();
    /**
     * Set by Steps.openSettings at the start of each test; every helper below uses it, so none may
     * run before that call.
     */
    private SettingsActivity settings;

    /**
     * JUnit runs this after every test, even a failing one, so state set up through Steps does not
     * carry into the next test.
     */
    @After
    public void tearDown() {
        Steps.reset();
    }

    private void back() {
        settings.onBackPressed();
        // Idles so the previous page is the visible fragment before the next page() or pref()
        // call.
        Steps.idle();
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T page() {
        // The cast is unchecked, so a wrong T fails with ClassCastException where the caller
        // assigns the result, such as GridPreferencesFragment grid = open("tab_grid") when another
        // page shows.
        return (T) settings.getVisibleFragment();
    }

    private <T extends Preference> T pref(String key) {
        // Works only while a PreferenceFragmentCompat is showing; findPreference gives null for a
        // key that is not on the page, which the tests use to check that a row was removed.
        return ((PreferenceFragmentCompat) page()).findPreference(key);
    }

    /** Clicks the row with this key on the page shown and returns the page shown then. */
    private <T extends Fragment> T open(String... keys) {
        // Each key is clicked on the page the previous click left, so open("tab_pages",
        // "dock_fragment") goes two pages deep. On a switch row the click flips it, and the same
        // page comes back.
        for (String key : keys) {
            pref(key).performClick();
            // Lets the fragment transaction started by the click run before the next key is looked
            // up.
            Steps.idle();
        }
        return page();
    }

    /** Changes a value the way its list dialog or slider does. */
    private static void change(Preference p, Object value) {
        // The value is stored only when the page's listener accepts it, as the real dialog and
        // slider do; a vetoed value leaves the preference unchanged. The value must be a String
        // for a list and an Integer otherwise, or the cast throws.
        if (p.callChangeListener(value)) {
            if (p instanceof ListPreference) {
                ((ListPreference) p).setValue((String) value);
            } else {
                ((SeekBarPreference) p).setValue((Integer) value);
            }
        }
    }

    private static AlertDialog dialog() {
        // Idles first so a dialog shown by posted work exists before the newest one is taken.
        Steps.idle();
        return Steps.latestDialog();
    }

    /** Types the name into the dialog's field and confirms it. */
    private static void enterName(String name) {
        AlertDialog dialog = dialog();
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Checks that OK starts disabled while the field is empty; both the create and the rename
        // dialogs go through here.
        assertFalse(ok.isEnabled());
        ((EditText) dialog.findViewById(R.id.edit)).setText(name);
        ok.performClick();
        Steps.idle();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Under Robolectric the list has no child views until it is measured and laid out; 480 by
        // 2000 pixels gives room for every row these tests read. Calling it again after a data
        // change lays the rows out afresh.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Gives null for a position that has no attached row.
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void interfacePageOpensItsPagesAndFollowsItsRules() {
        settings = Steps.openSettings();
        assertTrue(open("tab_pages") instanceof InterfaceFragment);
        assertEquals("Interface", settings.titleView.getText().toString());
        // No recents service bound: no overview entry; the promise-app row stays hidden.
        assertNull(pref("recents_fragment"));
        assertFalse(pref("pages_promise_app").isVisible());

        ListPreference style = pref("page_indicator_style");
        // The page's listener disables the style list when the mode is hidden and enables it again
        // for always.
        change(pref("page_indicator_mode"), "hidden");
        assertFalse(style.isEnabled());
        assertEquals("hidden", prefs.getString("page_indicator_mode", null));
        change(pref("page_indicator_mode"), "always");
        assertTrue(style.isEnabled());

        assertTrue(open("desktop_fragment") instanceof WorkspaceFragment);
        // The switch's default is read as true, so false proves the click stored the switch off.
        open("pref_smartspace_text_shadow");
        assertFalse(prefs.getBoolean("pref_smartspace_text_shadow", true));
        back();
        assertTrue(open("drawer_fragment") instanceof DrawerPreferencesFragment);
        back();
        assertTrue(open("dock_fragment") instanceof DockSettingsFragment);
        back();
        assertTrue(open("hidden_apps_fragment") instanceof HiddenAppsFragment);
        assertEquals("Hidden apps", settings.titleView.getText().toString());
        back();

        // Force English is stored, then the launcher is started afresh.
        open("force_english_locale");
        assertTrue(prefs.getBoolean("force_english_locale", false));
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void gridPreviewRedrawsWithTheChosenSizeAndKeepsItAcrossARebind() {
        settings = Steps.openSettings();
        GridPreferencesFragment grid = open("tab_grid");
        // Goes through the page's listener, which redraws the preview row at list position 1.
        change(pref("pref_desktop_columns"), 6);
        change(pref("pref_desktop_rows"), 3);
        assertEquals(6, prefs.getInt("pref_desktop_columns", 0));
        // Arguments are rows then columns: 3 rows, 6 columns, as the dock preview below gets 1 row
        // and 4 columns.
        String expected = grid.desktopPreview.buildGridText(3, 6);
        RecyclerView list = grid.getListView();
        TextView preview = row(list, 1).itemView.findViewById(R.id.grid_preview);
        assertEquals(expected, preview.getText().toString());
        // Forces a rebind; the preview must come back with the chosen size rather than a default
        // one.
        list.getAdapter().notifyDataSetChanged();
        preview = row(list, 1).itemView.findViewById(R.id.grid_preview);
        assertEquals(expected, preview.getText().toString());

        change(pref("pref_hotseat_columns"), 4);
        assertEquals(grid.dockPreview.buildGridText(1, 4),
                ((TextView) grid.dockPreview.holder.findViewById(R.id.grid_preview)).getText().toString());
    }

    @Test
    public void dockPageSwitchesItsRowsAndAsksForStorageBeforeBlur() {
        settings = Steps.openSettings();
        open("tab_pages", "dock_fragment");
        // Turns the dock off; every dependent row must then be disabled.
        open("pages_enable_dock");
        assertFalse(prefs.getBoolean("pages_enable_dock", true));
        for (String key : new String[]{"pages_style_dock", "pages_two_row_dock", "pages_show_app_drawer_icon",
                "pages_enable_dock_shadow", "dock_height_toggle", "pages_enable_dock_blur"}) {
            // The key is the failure message, so a failing assert names the row.
            assertFalse(key, pref(key).isEnabled());
        }
        open("pages_enable_dock");
        assertTrue(pref("pages_style_dock").isEnabled());
        assertFalse(pref("dock_height").isVisible());
        open("dock_height_toggle");
        assertTrue(pref("dock_height").isVisible());
        assertFalse(pref("pages_style_indicator").isVisible());
        open("pages_show_drawer_indicator");
        assertTrue(pref("pages_style_indicator").isVisible());

        // Blur reads the wallpaper: without storage access the switch asks for it and stays off.
        open("pages_enable_dock_blur");
        assertFalse(prefs.getBoolean("pages_enable_dock_blur", false));
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings.onRequestPermissionsResult(15725, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Granting alone neither turns blur on nor adds the strength row; the switch must be
        // clicked again.
        assertNull(pref("pages_dock_blur_strength"));
        open("pages_enable_dock_blur");
        assertTrue(prefs.getBoolean("pages_enable_dock_blur", false));
        assertNotNull(pref("pages_dock_blur_strength"));
    }

    @Test
    public void drawerTabsAreAddedRenamedReorderedDeletedAndStored() {
        Steps.plus();
        settings = Steps.openSettings();
        open("tab_pages", "drawer_fragment");
        // The suggestion count shows only with suggestions on.
        TwoStatePreference predictions = pref("pref_show_predictions");
        // Calls the listener without storing the value; the page adds or removes the divider row
        // in answer.
        predictions.callChangeListener(false);
        assertNull(pref("app_search_prediction_divider"));
        predictions.callChangeListener(true);
        assertNotNull(pref("app_search_prediction_divider"));

        // The tabs row opens its page.
        Preference entry = pref("pages_drawer_tabs");
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        Steps.idle();
        DrawerTabsFragment tabs = page();
        View create = tabs.getView().findViewById(R.id.create_button);
        create.performClick();
        enterName("Work");
        create.performClick();
        enterName("Games");
        create.performClick();
        enterName("Tools");
        // Read back from storage, in the order the tabs were created.
        assertEquals(Arrays.asList("Work", "Games", "Tools"), storedTabs());

        RecyclerView list = tabs.getView().findViewById(R.id.recycler_view);
        // Row 1 is Games, so renaming it gives Work, Play, Tools.
        row(list, 1).itemView.performLongClick();
        enterName("Play");
        assertEquals(Arrays.asList("Work", "Play", "Tools"), storedTabs());

        // ItemTouchHelper keeps its callback in a private field; reading it lets the drag be
        // driven without touch events.
        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(tabs.itemTouchHelper, "mCallback");
        RecyclerView.ViewHolder first = row(list, 0);
        drag.onMove(list, first, row(list, 1));
        // The stored order is checked only after clearView, which ends the drag.
        drag.clearView(list, first);
        assertEquals(Arrays.asList("Play", "Work", "Tools"), storedTabs());
        // Swiping row 1, Work, away deletes it from storage and from the list.
        swipe(list, 1);
        assertEquals(Arrays.asList("Play", "Tools"), storedTabs());
        assertEquals(2, list.getChildCount());
    }

    /** Drags the row at this position across the list to its end with a finger, and lets it go. */
    private static void swipe(RecyclerView list, int position) {
        // Runs main-looper work due within a second, so earlier changes have settled before the
        // touch starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = row(list, position).itemView;
        long t = SystemClock.uptimeMillis();
        // Touches at the row's vertical middle so every event stays on the same row.
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 10 ms apart, each a tenth of the width further: for a 480-pixel list x
            // goes 48, 96, up to 480.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, i * list.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, list.getWidth(), y, 0));
        // Gives the swipe-away animation and the removal two seconds of main-looper time to
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private List<String> storedTabs() {
        List<String> titles = new ArrayList<>();
        // A new holder on each call reads the tabs from what is stored under this key, not from
        // the page's own list.
        for (Tab tab : new TabsHolder("pref_drawer_tabs").load()) {
            titles.add(tab.title);
        }
        return titles;
    }

    private static void installApp(String pkg, String... activities) {
        for (String name : activities) {
            // The activity class is the package plus the name, so installApp("com.example.mail",
            // "Mail") adds com.example.mail.Mail labelled Mail.
            Steps.addActivity(pkg, pkg + "." + name, name);
        }
    }

    private List<String> drawerApps() {
        // Lets the launcher model finish loading before its app list is read.
        Steps.idleModel();
        List<String> names = new ArrayList<>();
        for (AppInfo info : LauncherAppState.INSTANCE.mModel.getAllApps()) {
            names.add(info.componentName.getClassName());
        }
        // Sorted so the comparison does not depend on the model's order.
        Collections.sort(names);
        return names;
    }

    @Test
    public void checkingAnAppHidesItFromTheDrawerAndTicksItsRowOnly() {
        installApp("com.example.notes", "Notes", "Sketch");
        installApp("com.example.mail", "Mail");
        settings = Steps.openSettings();
        HiddenAppsFragment hidden = open("tab_pages", "hidden_apps_fragment");
        RecyclerView list = (RecyclerView) hidden.getView();
        // Three activities over two packages give three rows.
        assertEquals(3, list.getAdapter().getItemCount());
        int notes = -1;
        int sketch = -1;
        // Finds the two rows by class name rather than assuming an order; a name that is not found
        // leaves -1.
        for (int i = 0; i < 3; i++) {
            String name = hidden.apps.get(i).getComponentName().getClassName();
            notes = name.endsWith("Notes") ? i : notes;
            sketch = name.endsWith("Sketch") ? i : sketch;
        }
        row(list, notes).itemView.performClick();
        // The hidden set holds the flattened component, package/class, so only that one activity
        // is hidden.
        assertEquals(Collections.singleton("com.example.notes/com.example.notes.Notes"), CustomAppFilter.getHiddenApps());
        assertEquals(Arrays.asList("com.example.mail.Mail", "com.example.notes.Sketch"), drawerApps());
        assertTrue(((CheckBox) row(list, notes).itemView.findViewById(R.id.check)).isChecked());
        // The other activity of the same package stays in the drawer, so its row stays unticked.
        assertFalse(((CheckBox) row(list, sketch).itemView.findViewById(R.id.check)).isChecked());

        row(list, notes).itemView.performClick();
        assertTrue(CustomAppFilter.getHiddenApps().isEmpty());
        assertFalse(((CheckBox) row(list, notes).itemView.findViewById(R.id.check)).isChecked());
        assertEquals(3, drawerApps().size());
    }

    @Test
    public void overviewActionsAreAddedAndReorderedAndTheOrderIsKept() {
        // With a recents service bound the Interface page shows the overview row, unlike the first
        // test.
        Steps.bindRecents();
        settings = Steps.openSettings();
        OverviewCustomizeFragment overview = open("tab_pages", "recents_fragment");
        RecyclerView list = overview.recyclerView;
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Wallpapers", ((TextView) row(list, 0).itemView.findViewById(R.id.title)).getText().toString());

        overview.getView().findViewById(R.id.create_button).performClick();
        AlertDialog dialog = dialog();
        Spinner spinner = dialog.findViewById(R.id.spinner);
        int lock = Arrays.asList(overview.availableActions).indexOf("lock_screen");
        // Calls the spinner's listener directly with the index of lock_screen in the page's list
        // of actions.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, lock, lock);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Steps.idle();
        assertEquals(6, list.getAdapter().getItemCount());
        // Entries are stored as name:position; lock_screen is sixth, so it gets position 5.
        assertTrue(prefs.getStringSet("key_overview_items", null).contains("lock_screen:5"));

        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(overview.itemTouchHelper, "mCallback");
        // Moving row 5 above row 4 puts lock_screen before settings.
        drag.onMove(list, row(list, 5), row(list, 4));
        back();
        // Going back and reopening builds a new page, so its items come from the stored order:
        // lock_screen:4, then settings:5.
        overview = open("recents_fragment");
        assertEquals(Arrays.asList("wallpaper:0", "widgets:1", "iconpack:2", "edit_page:3", "lock_screen:4",
                "settings:5"), overview.items);
    }
}
