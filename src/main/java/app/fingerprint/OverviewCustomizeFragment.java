/*
 * Lets the user pick, order and add the actions shown in the overview, and saves them to shared
 * preferences as a string set. A set keeps no order, so each entry is stored as "action:index".
 * onCreate loads the set and sorts it by that index, or writes defaults if the set is empty, then
 * works out which actions are still free. onCreateView builds the list with a drag helper and an
 * add button whose dialog appends pendingAction at the end. The fields items, pendingAction,
 * availableActions and recyclerView are shared between these steps.
 */
package app.fingerprint;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import projekt.launcher.App;
import projekt.launcher.R;

public class OverviewCustomizeFragment extends Fragment {

    // Each stored item has the form "action:position"; the position is appended to these defaults
    public static final String[] DEFAULT_ITEMS = new String[]{
            "wallpaper:", "widgets:", "iconpack:", "edit_page:", "settings:"
    };

    /**
     * Display order of the entries; the numeric suffix is what rebuilds this order after a reload.
     */
    public final List<String> items = new ArrayList<>();

    /**
     * Action waiting for the dialog's OK; null means OK adds nothing, and it is cleared after each
     * add.
     */
    public String pendingAction;

    /**
     * Actions from the resource list that no item uses yet; rebuilt by refreshAvailableActions.
     */
    public String[] availableActions;
    public RecyclerView recyclerView;
    public ItemTouchHelper itemTouchHelper;

    /**
     * Maps the action part of an entry to its title string; any unknown key falls back to
     * R.string.none.
     */
    public final int getActionTitleRes(String action) {
        switch (action) {
            case "wallpaper":
                return R.string.wallpaper_button_text;
            case "widgets":
                return R.string.widget_button_text;
            case "iconpack":
                return R.string.icon_pack_button_text;
            case "edit_page":
                return R.string.gesture_action_edit_page;
            case "settings":
                return R.string.settings_button_text;
            case "system_settings":
                return R.string.system_settings_button_text;
            case "lock_screen":
                return R.string.gesture_action_lock_screen_admin;
            case "qs_expand":
                return R.string.gesture_action_qs_expand;
            case "qs_pulldown":
                return R.string.gesture_action_qs_pulldown;
            case "google_search":
                return R.string.gesture_action_google_search;
            case "assistant":
                return R.string.gesture_action_open_assistant;
            case "default_page":
                return R.string.gesture_action_default_page;
            case "google_page":
                return R.string.gesture_action_google_page;
            default:
                return R.string.none;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and not attached, because the fragment manager attaches the view
        // returned from onCreateView.
        final View v = inflater.inflate(R.layout.overview_customize_fragment, null, false);

        final FloatingActionButton createButton = v.findViewById(R.id.create_button);
        createButton.setOnClickListener(view -> {
            ActionSpinnerAdapter adapter = new ActionSpinnerAdapter(this);
            View layout = getLayoutInflater().inflate(R.layout.select_custom_action_dialog, null, false);
            Spinner spinner = layout.findViewById(R.id.spinner);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new ActionSpinnerListener(this));

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // Use the spinner layout as the dialog's content view
            builder.setView(layout);
            builder.setTitle(R.string.add_action);
            // With five items, count is 5, so a chosen "lock_screen" becomes "lock_screen:5" at
            // index 5, the same position passed to notifyItemInserted.
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                if (pendingAction != null) {
                    final int count = items.size();
                    items.add(pendingAction + ":" + count);
                    saveItems();
                    recyclerView.getAdapter().notifyItemInserted(count);
                    pendingAction = null;
                    // Rebuilds availableActions so the action just added is no longer offered.
                    refreshAvailableActions();
                }
                // The dialog closes whether or not an action was pending.
                dialog.dismiss();
            });
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
            builder.show();
        });

        final OverviewItemAdapter adapter = new OverviewItemAdapter(this, null);
        recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // ItemTouchHelper gives the list drag and swipe handling, driven by this callback that
        // holds both the fragment and the adapter.
        final ItemMoveCallback callback = new ItemMoveCallback(this, adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        return v;
    }

    /**
     * An action with no case here, such as "none", leaves the ImageView's current drawable
     * unchanged.
     */
    public final void setActionIcon(ImageView imageView, String action) {
        switch (action) {
            case "wallpaper":
                imageView.setImageDrawable(getContext().getDrawable(R.drawable.ic_wallpaper));
                break;
            case "widgets":
                imageView.setImageDrawable(getContext().getDrawable(R.drawable.ic_widget));
                break;
            case "iconpack":
                imageView.setImageDrawable(getContext().getDrawable(R.drawable.ic_icon_pack));
                break;
            case "edit_page":
                imageView.setImageDrawable(getContext().getDrawable(R.drawable.ic_edit_page));
                break;
            case "settings":
                imageView.setImageDrawable(getContext().getDrawable(R.drawable.ic_setting));
                break;
            case "system_settings":
                imageView.setImageDrawable(getContext().getDrawable(R.drawable.ic_system_settings));
                break;
            case "default_page":
                imageView.setImageDrawable(getContext().getDrawable(R.drawable.ic_default_page_overview));
                break;
            case "google_page":
                imageView.setImageDrawable(getContext().getDrawable(R.drawable.ic_google));
                break;
            case "qs_pulldown":
                imageView.setImageDrawable(getContext().getDrawable(R.drawable.ic_notifications));
                break;
            case "lock_screen":
                imageView.setImageDrawable(getContext().getDrawable(R.drawable.ic_lock));
                break;
            case "assistant":
                imageView.setImageDrawable(getContext().getDrawable(R.drawable.ic_assistant));
                break;
            case "google_search":
                imageView.setImageDrawable(getContext().getDrawable(R.drawable.ic_search));
                break;
            case "qs_expand":
                imageView.setImageDrawable(getContext().getDrawable(R.drawable.ic_quicksettings));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing key yields an empty set, which leads into the default branch below.
        items.addAll(App.getPrefs().getStringSet("key_overview_items", Collections.emptySet()));

        if (items.isEmpty()) {
            for (int i = 0; i < DEFAULT_ITEMS.length; i++) {
                // Yields "wallpaper:0" through "settings:4", so the defaults sort in array order.
                items.add(DEFAULT_ITEMS[i] + i);
            }
            // Saving the defaults makes the next start take the sorting branch.
            saveItems();
        } else {
            // Restore the saved order from the position part of each item
            Collections.sort(items, (a, b) -> {
                // Null entries compare as equal, so they keep no defined place.
                if (a == null || b == null) {
                    return 0;
                }

                String[] aParts = a.split(":");
                String[] bParts = b.split(":");
                // Numeric compare puts "x:10" after "x:2", which a string compare would not. Every
                // stored entry must have an integer after its first colon, or parseInt throws
                // here.
                return Integer.compare(Integer.parseInt(aParts[1]), Integer.parseInt(bParts[1]));
            });
        }

        // Must run after items is filled, because it reads the action part of each entry.
        refreshAvailableActions();
    }

    /**
     * Takes the action values from the resource array and drops any that appear before the colon
     * in an item, keeping the array's order. When the items are the five defaults, the result is
     * every other value in the array.
     */
    public final void refreshAvailableActions() {
        String[] baseActions = getResources().getStringArray(R.array.overview_actions_values);
        List<String> occupiedActions = new ArrayList<>();
        for (String item : items) {
            occupiedActions.add(item.split(":")[0]);
        }

        List<String> unoccupiedActions = new ArrayList<>();
        for (String baseAction : baseActions) {
            if (!occupiedActions.contains(baseAction)) {
                unoccupiedActions.add(baseAction);
            }
        }
        availableActions = unoccupiedActions.toArray(new String[0]);
    }

    /**
     * Static route to saveItems for callers that hold only a fragment reference.
     */
    public static void storeItems(OverviewCustomizeFragment fragment) {
        fragment.saveItems();
    }

    /**
     * The list is copied into a HashSet, so its order is lost. This is why each entry carries its
     * index. apply() writes in the background.
     */
    public final void saveItems() {
        SharedPreferences prefs = App.getPrefs();
        prefs.edit()
            .putStringSet("key_overview_items", new HashSet<>(items))
            .apply();
    }
}
