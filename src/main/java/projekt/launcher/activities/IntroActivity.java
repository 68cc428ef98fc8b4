/*
 * Hosts the intro pages one at a time in the content view. onCreate shows the permissions page,
 * continueIntro swaps in the welcome page, and finishIntro stores the flag that
 * ProjektLauncher.onCreate checks. Permission answers reach the activity and are passed on to
 * every attached page.
 */
package projekt.launcher.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.fingerprint.IntroFragment;
import app.fingerprint.PermissionsFragment;
import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;

/**
 * The intro shown on the launcher's first start: the permissions page, then the animated
 * welcome page, after which the launcher opens and the intro is not shown again.
 */
public class IntroActivity extends AppCompatActivity {

    public static final String KEY_INTRO_FINISHED = "pref_intro_finished";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a configuration change the fragment manager restores the current page itself;
        // adding it again would reset the intro to the permissions page.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new PermissionsFragment())
                    .commit();
        }
    }

    /** Leaves the permissions page for the welcome animation. */
    public void continueIntro() {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new IntroFragment())
                .commit();
    }

    /** Records that the intro was seen and opens the home screen. */
    public void finishIntro() {
        // Stored before the launcher starts, because ProjektLauncher.onCreate reads this key.
        // apply() updates the in-memory value at once, so that read sees true.
        App.getPrefs().edit().putBoolean(KEY_INTRO_FINISHED, true).apply();
        startActivity(new Intent(this, ProjektLauncher.class));
        // Finishing removes the intro from the back stack, so Back doesn't return to it.
        finish();
    }

    /** The pages ask through the activity, so the answer is handed on to them. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
