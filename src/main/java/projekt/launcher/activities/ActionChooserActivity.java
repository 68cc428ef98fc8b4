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
 * Picks the app that a gesture's "open app" action opens. The chosen package is stored under the
 * gesture's package key, given in the "package_key" extra.
 */
public class ActionChooserActivity extends AppCompatActivity {
    public static final String EXTRA_PACKAGE_KEY = "package_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OnActionSelectedReference onSelected = new OnActionSelectedReference(this);
        AppListAdapter adapter = new AppListAdapter(this, Utilities.getLauncherItems(this),
                getIntent().getStringExtra(EXTRA_PACKAGE_KEY), false);
        new AlertDialog.Builder(this)
                .setTitle(R.string.gesture_action_choose)
                .setAdapter(adapter, (dialog, which) ->
                        onSelected.invoke(adapter.entries.get(which).getApplicationInfo().packageName))
                // Leaving the app list stores nothing.
                .setOnCancelListener(dialog -> finish())
                .show();
    }

    private void onActionSelected(String packageName) {
        App.getPrefs().edit().putString(getIntent().getStringExtra(EXTRA_PACKAGE_KEY), packageName).apply();
        setResult(RESULT_OK);
        finish();
    }

    public static void onActionSelected(ActionChooserActivity activity, String action) {
        activity.onActionSelected(action);
    }
}
