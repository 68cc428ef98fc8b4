/*
 * A long-press popup entry with the smartspace settings icon and label. Its click opens the app's
 * SettingsActivity by class name with the launch_widgets_fragment extra set.
 */
package app.fingerprint;

import android.content.Intent;
import android.view.View;

import com.android.launcher3.BaseDraggingActivity;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.popup.SystemShortcut;

import projekt.launcher.R;

/**
 * The smartspace strip's long-press option: opens the settings on the page that holds the
 * smartspace settings.
 */
public class SmartspaceShortcut extends SystemShortcut {

    public SmartspaceShortcut() {
        super(R.drawable.ic_smartspace_preferences, R.string.smartspace_preferences);
    }

    @Override
    public View.OnClickListener getOnClickListener(BaseDraggingActivity activity, ItemInfo itemInfo) {
        // The activity is named by a string here, so a rename of SettingsActivity must be matched
        // on this line; itemInfo is not read, so every item opens the same page.
        return v -> activity.startActivity(new Intent()
                .setClassName(activity.getPackageName(), "projekt.launcher.activities.SettingsActivity")
                .putExtra("launch_widgets_fragment", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
