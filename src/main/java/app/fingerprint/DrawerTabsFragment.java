/*
 * Edits a list of named app groups that is loaded from and saved to preferences under storeKey().
 * The RecyclerView's adapter and the ItemTouchHelper callbacks change the shared tabs list in
 * place. Each change is followed by onTabChanged to redraw and saveTabs to store the whole list. A
 * subclass only overrides storeKey to edit another stored list with the same screen. openTab is
 * static and takes the owning fragment, so a row's click handler can open the app picker and save
 * through it.
 */
package app.fingerprint;

import android.content.DialogInterface;
import android.content.pm.LauncherActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.Utilities;

import java.util.Collections;
import java.util.List;

import projekt.launcher.R;

/**
 * The app drawer's tabs: the button adds one, a click picks its apps, a long press renames it,
 * the handle drags it to another place and a swipe deletes it. Every change is stored.
 */
public class DrawerTabsFragment extends Fragment {
    /**
     * Loads and saves the list under storeKey(). The tabs field is the list it loaded; it is
     * edited in place and handed back to it on every save.
     */
    public TabsHolder drawerTabs;
    public List<Tab> tabs;
    public TabListAdapter tabsAdapter;
    public ItemTouchHelper itemTouchHelper;
    public boolean renaming;

    /**
     * The preference key the list is stored under.
     */
    public String storeKey() {
        return "pref_drawer_tabs";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.overview_customize_fragment, container, false);
        // Built from storeKey() at view creation, so the key must not change while the view
        // exists.
        drawerTabs = new TabsHolder(storeKey());
        tabs = drawerTabs.load();
        tabsAdapter = new TabListAdapter(this, drawerTabs);
        RecyclerView recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(tabsAdapter);
        // Dragging up or down reorders the tabs. A swipe either way deletes one.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END) {
            @Override
            public boolean isLongPressDragEnabled() {
                // Long press does not start a drag, since the class comment gives long press to
                // renaming. Drags start through itemTouchHelper instead.
                return false;
            }

            @Override
            public boolean onMove(RecyclerView view, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // Each step of a drag swaps neighbours in both the list and the adapter, so a row
                // dragged down two places goes through two swaps. Nothing is stored until the row
                // is let go in clearView.
                Collections.swap(tabs, from.getAdapterPosition(), to.getAdapterPosition());
                tabsAdapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
                // The row leaves the list at once, before the redraw and the save, so the adapter
                // never shows a deleted tab.
                tabs.remove(holder.getAdapterPosition());
                onTabChanged(null);
                saveTabs();
            }

            @Override
            public void clearView(RecyclerView view, RecyclerView.ViewHolder holder) {
                super.clearView(view, holder);
                // Rebinding gives the moved rows their new positions; it waits for the layout that
                // may be running, as a swiped row is let go during one.
                view.post(() -> onTabChanged(null));
                // Runs whenever a drag or swipe ends, so the final order after a move is what gets
                // stored.
                saveTabs();
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // The create button is the only way to add a tab.
        v.findViewById(R.id.create_button).setOnClickListener(view -> addTab());
        return v;
    }

    /**
     * Asks for a name and adds a tab with it at the end.
     */
    public void addTab() {
        // The name field comes from the folder creation dialog's layout.
        View dialogView = getLayoutInflater().inflate(R.layout.create_new_folder_dialog, null, false);
        EditText edit = dialogView.findViewById(R.id.edit);
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.pages_drawer_tabs_add)
                .setView(dialogView)
                .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> {
                    Tab tab = new Tab();
                    // The tab is added, redrawn and stored only when OK is pressed. Cancel leaves
                    // tabs unchanged.
                    tab.setTitle(edit.getText().toString());
                    tabs.add(tab);
                    onTabChanged(tab);
                    saveTabs();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // OK starts disabled while the name is empty, and enabling it is left to TabNameWatcher,
        // which is given the dialog. show() must come first, because an AlertDialog's buttons
        // exist only once it is shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        edit.addTextChangedListener(new TabNameWatcher(tabsAdapter, dialog));
    }

    /**
     * A tab was added or renamed, or null when one went away: the list shows the change.
     */
    public void onTabChanged(Tab tab) {
        // Rebinds every row whatever tab is passed. This also updates the positions of rows after
        // an added, moved or removed one.
        tabsAdapter.notifyDataSetChanged();
    }

    public void saveTabs() {
        // Stores the whole current list in its order, not just the changed tab.
        drawerTabs.save(tabs);
    }

    /**
     * Lets the user choose the apps the tab holds.
     */
    public static void openTab(DrawerTabsFragment owner, Tab tab) {
        // Every launchable app is offered. Tab entries are flattened component name strings, so a
        // box starts checked when that exact string is in the tab.
        List<LauncherActivityInfo> apps = Utilities.getLauncherItems(owner.requireContext());
        String[] labels = new String[apps.size()];
        boolean[] checked = new boolean[apps.size()];
        for (int i = 0; i < apps.size(); i++) {
            labels[i] = apps.get(i).getLabel().toString();
            checked[i] = tab.contents.contains(apps.get(i).getComponentName().flattenToString());
        }
        new AlertDialog.Builder(owner.requireContext())
                .setTitle(tab.title)
                .setMultiChoiceItems(labels, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Checking boxes changes only the local array. OK rebuilds the contents from
                    // scratch in app list order and then stores all tabs, so an entry for an app
                    // no longer listed is dropped here.
                    tab.contents.clear();
                    for (int i = 0; i < apps.size(); i++) {
                        if (checked[i]) {
                            tab.contents.add(apps.get(i).getComponentName().flattenToString());
                        }
                    }
                    owner.saveTabs();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
