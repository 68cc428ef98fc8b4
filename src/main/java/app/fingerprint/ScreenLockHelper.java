/*
 * All calls go through the single Companion instance, whose methods end in runAsRoot. Each call
 * starts its own thread that runs one su command and waits for it to exit. Only a failure comes
 * back, as a toast posted to the main thread.
 */
package app.fingerprint;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import java.io.IOException;

import projekt.launcher.R;

/**
 * The rooted lock-screen mode: commands run through su, off the main thread, since su may wait
 * for the user to grant access.
 */
public final class ScreenLockHelper {
    public static final Companion Companion = new Companion();

    private ScreenLockHelper() {
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Asks su for access once, so the grant prompt shows while the mode is chosen.
         */
        public void requestRootAccess(Context context) {
            runAsRoot(context, "exit");
        }

        /**
         * Turns the screen off by sending the power key as root.
         */
        public void lockScreen(Context context) {
            runAsRoot(context, "input keyevent " + KeyEvent.KEYCODE_POWER);
        }

        /**
         * A device without su, or a refusal, shows a message.
         */
        public void runAsRoot(Context context, String command) {
            // The application context is kept so the thread does not hold an activity that may
            // close while su waits.
            Context appContext = context.getApplicationContext();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                boolean granted;
                try {
                    // waitFor blocks this thread until su exits; exit code 0 counts as granted and
                    // any other code as denied.
                    granted = new ProcessBuilder("su", "-c", command).start().waitFor() == 0;
                } catch (IOException | InterruptedException e) {
                    granted = false;
                }
                if (!granted) {
                    mainHandler.post(() -> Toast.makeText(appContext,
                            R.string.screen_lock_root_denied, Toast.LENGTH_LONG).show());
                }
            }).start();
        }
    }
}
