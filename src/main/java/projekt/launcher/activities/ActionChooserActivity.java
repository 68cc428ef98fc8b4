package projekt.launcher.activities;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.launcher3.Utilities;

import app.fingerprint.AppListAdapter;
import app.fingerprint.OnActionSelectedReference;
import projekt.launcher.App;
import projekt.launcher.R;

/**
 * Picks the action of one gesture, named by the "action_key" and "package_key" extras (the
 * gesture's preference keys). The action is stored under the action key; "open app" first picks
 * the app, stored under the package key.
 */
public class ActionChooserActivity extends AppCompatActivity {
    public static final String EXTRA_ACTION_KEY = "action_key";
    public static final String EXTRA_PACKAGE_KEY = "package_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] values = getResources().getStringArray(R.array.gesture_action_values);
        OnActionSelectedReference onSelected = new OnActionSelectedReference(this);
        new AlertDialog.Builder(this)
                .setTitle(R.string.gesture_action_choose)
                .setItems(R.array.gesture_action_entries,
                        (dialog, which) -> onSelected.invoke(values[which]))
                .setOnCancelListener(dialog -> finish())
                .show();
    }

    private void onActionSelected(String action) {
        if (!"custom_app".equals(action)) {
            store(action);
            return;
        }
        String packageKey = getIntent().getStringExtra(EXTRA_PACKAGE_KEY);
        AppListAdapter adapter = new AppListAdapter(this, Utilities.getLauncherItems(this),
                packageKey, false);
        new AlertDialog.Builder(this)
                .setAdapter(adapter, (dialog, which) -> {
                    App.getPrefs().edit().putString(packageKey,
                            adapter.entries.get(which).getApplicationInfo().packageName).apply();
                    store(action);
                })
                // Leaving the app list stores nothing.
                .setOnCancelListener(dialog -> finish())
                .show();
    }

    private void store(String action) {
        App.getPrefs().edit().putString(getIntent().getStringExtra(EXTRA_ACTION_KEY), action).apply();
        setResult(RESULT_OK);
        finish();
    }

    public static void onActionSelected(ActionChooserActivity activity, String action) {
        activity.onActionSelected(action);
    }
}
