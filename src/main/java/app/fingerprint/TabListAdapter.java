/*
 * RecyclerView adapter that shows the owning fragment's tab list and edits it in place. Each row
 * binds a drag handle to the fragment's ItemTouchHelper, a click that toggles the delete checkbox
 * or opens the tab, and a long press that opens a rename dialog. The fragment owns the list, the
 * renaming flag and saving; this adapter changes them and then asks the fragment to refresh and
 * save.
 */
package app.fingerprint;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import projekt.launcher.R;

public class TabListAdapter extends RecyclerView.Adapter
{
    public TabListAdapter(DrawerTabsFragment drawerTabsFragment, TabsHolder drawerTabs)
    {
        owner = drawerTabsFragment;
    }

    @Override
    public int getItemCount()
    {
        // The count always reflects the fragment's live list, so any change to it needs a notify
        // call.
        return owner.tabs.size();
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int pos)
    {
        final TabViewHolder holder = (TabViewHolder) viewHolder;
        final Tab tab = owner.tabs.get(pos);
        final TextView title = (TextView) holder.itemView.findViewById(R.id.title);
        final CheckBox delete = (CheckBox) holder.itemView.findViewById(R.id.delete);
        final ImageView handle = (ImageView) holder.itemView.findViewById(R.id.handle);
        title.setText(tab.title);
        handle.setOnTouchListener((view, event) -> {
            // Touching the handle starts dragging the row
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                owner.itemTouchHelper.startDrag(holder);
            // Returning false lets the touch reach other listeners after the drag has started.
            return false;
        });
        holder.itemView.setOnClickListener(view -> {
            // While the delete checkbox is visible and enabled, a click toggles it instead of
            // opening the tab.
            if (delete.isEnabled() && delete.getVisibility() == View.VISIBLE)
                delete.setChecked(!delete.isChecked());
            else
                DrawerTabsFragment.openTab(owner, tab);
        });
        holder.itemView.setOnLongClickListener(view -> {
            // Set for as long as the dialog is open; both buttons clear it.
            owner.renaming = true;
            View dialogView = owner.getLayoutInflater().inflate(R.layout.create_new_folder_dialog, null, false);
            final EditText edit = (EditText) dialogView.findViewById(R.id.edit);
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.requireContext());
            builder.setView(dialogView);
            builder.setTitle(R.string.pages_drawer_tabs_rename);
            builder.setPositiveButton(android.R.string.ok, (dialogInterface, which) -> {
                // Replace the tab with a renamed copy
                Tab renamed = new Tab();
                Tab old = owner.tabs.get(pos);
                renamed.setTitle(edit.getText().toString());
                renamed.contents = old.contents;
                renamed.attributes = old.attributes;
                renamed.extras = old.extras;
                // The copy goes in right after the original, which is then removed, so a renamed
                // tab keeps its place in the list.
                owner.tabs.add(pos + 1, renamed);
                owner.onTabChanged(renamed);
                if (pos < owner.tabs.size())
                {
                    // For example, renaming B at position 1 in [A, B, C] gives [A, B, B', C] after
                    // the insert and [A, B', C] after this removal.
                    owner.tabs.remove(pos);
                    notifyItemRangeRemoved(pos, 1);
                }
                owner.onTabChanged(null);
                // The whole adapter is refreshed and the list is saved after the swap is complete.
                owner.tabsAdapter.notifyDataSetChanged();
                owner.saveTabs();
                owner.renaming = false;
                dialogInterface.dismiss();
            });
            builder.setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> {
                owner.renaming = false;
                dialogInterface.dismiss();
            });
            AlertDialog renameDialog = builder.create();
            renameDialog.show();
            // Buttons exist only after show(), so this must follow it; the button starts disabled,
            // and TabNameWatcher is attached to the field right after.
            renameDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            edit.addTextChangedListener(new TabNameWatcher(this, renameDialog));
            return true;
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View view = owner.getLayoutInflater().inflate(R.layout.drawer_tab_item, viewGroup, false);
        return new TabViewHolder(view);
    }

    public final DrawerTabsFragment owner;
}
