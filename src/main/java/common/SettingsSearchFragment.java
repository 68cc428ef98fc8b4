/*
 * Works over the static index SettingsActivity.preferenceFragments, which maps each indexed
 * preference to the page class it lives on. onCreate remembers the toolbar title and fills the
 * index if it is empty. onCreateView wires a text field whose every edit calls search, and search
 * refills the shared matches list that backs the adapter. A picked row goes through proTab first,
 * so that pages locked behind Plus open through their home row; otherwise the page class is
 * instantiated reflectively and shown.
 */
package common;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.fingerprint.HomeSettingsFragment;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;

/**
 * Settings search: lists the indexed preferences (SettingsActivity.preferenceFragments) whose
 * title holds the typed text, each with the page it is on; picking one opens that page.
 */
public class SettingsSearchFragment extends Fragment {

    /**
     * This is the adapter's own backing list. search clears and refills it in place, so it must
     * never be replaced by another list.
     */
    public final List<Map.Entry<Preference, Class>> matches = new ArrayList<>();
    public ArrayAdapter<Map.Entry<Preference, Class>> adapter;
    /**
     * The toolbar title at the moment search opened, read in onCreate and put back in onResume.
     */
    public CharSequence openedFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openedFrom = ((SettingsActivity) getActivity()).titleView.getText();
        // The index is empty when the pages were not preloaded for this activity (for example
        // after it was recreated): index the pages still held, preload the others.
        if (SettingsActivity.preferenceFragments.isEmpty()) {
            SettingsActivity activity = (SettingsActivity) getActivity();
            for (Class fClass : SettingsActivity.fragmentClasses) {
                Fragment held = activity.getSupportFragmentManager().findFragmentByTag(fClass.getName());
                try {
                    if (held != null) {
                        activity.indexPreferences(held);
                    } else {
                        // Failures are caught per class, so a page that cannot be built or indexed
                        // is logged and the remaining pages are still indexed.
                        SettingsActivity.addPreferenceFragment(activity, (Fragment) fClass.newInstance());
                    }
                } catch (ReflectiveOperationException | RuntimeException e) {
                    Log.e(SettingsActivity.logTag, "failed to index " + fClass.getSimpleName(), e);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_search_fragment, container, false);
        SettingsActivity activity = (SettingsActivity) getActivity();
        // The two-line row layout uses text1 as the adapter's text field. getView then overwrites
        // both lines, because super would put the entry's toString into text1.
        adapter = new ArrayAdapter<Map.Entry<Preference, Class>>(activity,
                android.R.layout.simple_list_item_2, android.R.id.text1, matches) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                Map.Entry<Preference, Class> match = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(match.getKey().getTitle());
                ((TextView) row.findViewById(android.R.id.text2)).setText(pageTitle(activity, match));
                return row;
            }
        };
        ListView results = view.findViewById(R.id.search_results);
        results.setAdapter(adapter);
        results.setOnItemClickListener((parent, v, position, id) -> {
            // A page locked for Plus opens through its home row's click, so its lock and purchase
            // dialog apply. A row without a click listener falls through to opening the page
            // directly.
            Preference tab = proTab(activity, matches.get(position));
            if (tab != null && tab.getOnPreferenceClickListener() != null) {
                tab.performClick();
                return;
            }
            try {
                // The page class needs a public no-argument constructor; without one the error is
                // logged and nothing opens.
                Fragment page = (Fragment) matches.get(position).getValue().newInstance();
                SettingsActivity.showFragment(activity, page, false);
            } catch (ReflectiveOperationException e) {
                Log.e(SettingsActivity.logTag, "failed to open page", e);
            }
        });
        EditText field = view.findViewById(R.id.search_field);
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, deletions included, so clearing the field empties the list.
                search(s.toString());
            }
        });
        return view;
    }

    /** Back here from a result's page, the bar takes again the title of the page search was opened from. */
    @Override
    public void onResume() {
        super.onResume();
        ((SettingsActivity) getActivity()).titleView.setText(openedFrom);
    }

    /**
     * The home page's row that leads to a match's page when the home page locks that page for
     * Plus (HomeSettingsFragment.PRO_TABS): its click opens the page or the purchase dialog. With
     * no home page shown (Settings opened straight into a page), the row is built as the home
     * page builds it, and only its lock has a click.
     */
    public static Preference proTab(SettingsActivity activity, Map.Entry<Preference, Class> match) {
        HomeSettingsFragment home = (HomeSettingsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(HomeSettingsFragment.class.getName());
        PreferenceScreen tabs;
        if (home != null) {
            tabs = home.getPreferenceScreen();
        } else {
            // Inflates a separate copy of the home page's rows, so nothing on screen is changed.
            tabs = new PreferenceManager(activity).inflateFromResource(activity, R.xml.home_preferences, null);
            HomeSettingsFragment.lockProTabs(activity, tabs);
        }
        for (String key : HomeSettingsFragment.PRO_TABS) {
            Preference tab = tabs.findPreference(key);
            // A row matches when its title equals the toolbar title that getPageTitle gives for
            // the match's page class. If no row matches, null is returned and the page is opened
            // directly.
            if (tab.getTitle().toString().equals(activity.getPageTitle(match.getValue().getSimpleName()))) {
                return tab;
            }
        }
        return null;
    }

    /** Fills the list with the indexed preferences whose title contains the query, ignoring case. */
    public void search(String query) {
        matches.clear();
        // Example: the query " Dock " becomes "dock" and matches any title that contains dock in
        // any case. A blank query leaves matches empty.
        String q = query.trim().toLowerCase(Locale.getDefault());
        if (!q.isEmpty()) {
            // Every entry is tested, so results follow the map's iteration order and each
            // preference appears at most once.
            for (Map.Entry<Preference, Class> entry : SettingsActivity.preferenceFragments.entrySet()) {
                CharSequence title = entry.getKey().getTitle();
                // A preference without a title never matches.
                if (title != null && title.toString().toLowerCase(Locale.getDefault()).contains(q)) {
                    matches.add(entry);
                }
            }
        }
        // When the adapter has not been built yet, only the list is refilled.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The page's toolbar title, or the title of the category that holds the preference. */
    public static CharSequence pageTitle(SettingsActivity activity, Map.Entry<Preference, Class> match) {
        // Example: a preference on a page that has a toolbar title shows that title. On a page
        // without one it shows its category's title, and null when the preference has no parent.
        String title = activity.getPageTitle(match.getValue().getSimpleName());
        if (title != null) {
            return title;
        }
        return match.getKey().getParent() != null ? match.getKey().getParent().getTitle() : null;
    }
}
