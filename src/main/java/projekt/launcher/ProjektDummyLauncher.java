/*
 * Finishes in onCreate right after the superclass call, so the activity never stays on screen.
 */
package projekt.launcher;

import android.app.Activity;
import android.os.Bundle;

/**
 * A second home activity, off by default. The settings switch it on for a moment so the system
 * shows its home chooser; if it is ever opened, it hands straight back to the home screen.
 */
public class ProjektDummyLauncher extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
