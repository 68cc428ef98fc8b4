// Stand-in for Launcher3's OptionsPopupView: the home screen's long-press options (edit page, home settings).
package com.android.launcher3.views;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherState;
import com.android.launcher3.dragndrop.DragLayer;

import projekt.launcher.R;

public class OptionsPopupView {
    public static void showDefaultOptions(Launcher launcher, float x, float y) {
        DragLayer dragLayer = launcher.getDragLayer();
        View anchor = new View(launcher);
        dragLayer.addView(anchor, 1, 1);
        anchor.setX(x);
        anchor.setY(y);
        // The stub uses the platform PopupMenu with two items; Launcher3 shows its own arrow popup
        // with wallpaper, widgets and settings entries.
        PopupMenu menu = new PopupMenu(launcher, anchor);
        menu.getMenu().add(R.string.launcher_options_edit_page).setOnMenuItemClickListener(item -> onEditPageClicked(dragLayer));
        menu.getMenu().add(R.string.launcher_options_settings).setOnMenuItemClickListener(item -> startSettings(dragLayer));
        menu.setOnDismissListener(m -> dragLayer.removeView(anchor));
        menu.show();
    }

    /** Puts the home screen in its page-editing state. */
    public static boolean onEditPageClicked(View view) {
        Launcher.getLauncher(view.getContext()).setState(LauncherState.OVERVIEW);
        return true;
    }

    /** Opens the app's settings screen. */
    public static boolean startSettings(View view) {
        view.getContext().startActivity(new Intent(Intent.ACTION_APPLICATION_PREFERENCES)
                .setPackage(view.getContext().getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }
}
