// Stand-in for the Google launcher client's LauncherClient: the home screen's link to the feed page overlay.
package com.google.android.libraries.gsa.launcherclient;

import android.app.Activity;
import android.view.WindowManager;

import com.google.android.libraries.launcherclient.ILauncherOverlay;

import java.lang.ref.WeakReference;

import app.fingerprint.OverlayServiceBinder;

public class LauncherClient {
    private final Activity mActivity;
    public ILauncherOverlay mOverlay;
    public WindowManager.LayoutParams mWindowAttrs;
    private int mStatus;

    public LauncherClient(Activity activity) {
        mActivity = activity;
        // One app-wide connection to the feed's overlay service serves whichever home screen is newest.
        if (OverlayServiceBinder.instance == null) {
            OverlayServiceBinder.instance = new OverlayServiceBinder(activity.getApplicationContext());
        }
        OverlayServiceBinder binder = OverlayServiceBinder.instance;
        binder.clientRef = new WeakReference<>(this);
        binder.setOverlay(binder.overlay);
        binder.setAutoConnect(true);
    }

    /** Keeps the window attributes once the launcher's window is attached, and passes them on. */
    public void onAttachedToWindow() {
        mWindowAttrs = mActivity.getWindow().getAttributes();
        applyWindowToken();
    }

    /** The overlay is usable once it is bound and the launcher window is known. */
    public void applyWindowToken() {
        notifyStatusChanged(mOverlay != null && mWindowAttrs != null ? 1 : 0);
    }

    public void notifyStatusChanged(int status) {
        mStatus = status;
    }

    /** After the overlay service dropped, the link starts over from unbound. */
    public void reconnect() {
        mOverlay = null;
        notifyStatusChanged(0);
    }

    public boolean isConnected() {
        return mStatus != 0;
    }
}
