/*
 * Closes the given activity when an action is picked; the action string itself is not used.
 */
package projekt.launcher.activities;

import androidx.appcompat.app.AppCompatActivity;

/** The receiver that OnActionSelectedReference binds: picking an action closes it. */
public class ActionChooserActivity extends AppCompatActivity {

    public static void onActionSelected(ActionChooserActivity activity, String action) {
        activity.finish();
    }
}
