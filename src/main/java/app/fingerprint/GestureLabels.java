/*
 * Maps gesture action strings to labels and runs them. performAction reads the action stored for a
 * gesture and dispatches it to a launcher state change, an accessibility global action, a screen
 * lock mode or an activity start. The helpers below handle a missing accessibility service or
 * device admin access, and an app that isn't installed.
 */
package app.fingerprint;

import android.accessibilityservice.AccessibilityService;
import android.app.ActivityOptions;
import android.app.SearchManager;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherState;
import com.android.launcher3.Utilities;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.fragments.behaviour.GesturesFragment;

/**
 * The gesture actions: the label of each action value, and running the action stored for a
 * gesture on the home screen.
 */
public final class GestureLabels {
    /**
     * A single shared instance for performAction. The other methods are static.
     */
    public static final GestureLabels instance = new GestureLabels();

    private GestureLabels() {
    }

    /**
     * The label of an action value; an unknown or empty value is "do nothing".
     */
    public static int getLabelRes(String action) {
        // A null action is mapped to the empty string, since switching on a null String throws; it
        // then falls through to the none label like any unknown value.
        switch (action == null ? "" : action) {
            case "all_apps":
                return R.string.gesture_action_all_apps;
            case "qs_pulldown":
                return R.string.gesture_action_qs_pulldown;
            case "qs_expand":
                return R.string.gesture_action_qs_expand;
            case "lock_screen":
                return R.string.gesture_action_lock_screen_admin;
            case "google_search":
                return R.string.gesture_action_google_search;
            case "assistant":
                return R.string.gesture_action_open_assistant;
            case "settings":
                return R.string.gesture_action_settings;
            case "sesame_search":
                return R.string.gesture_action_sesame_search;
            case "custom_app":
                return R.string.gesture_action_custom_app;
            default:
                return R.string.gesture_action_none;
        }
    }

    /**
     * Runs the action stored under actionKey (defaultAction when none is stored). For custom_app
     * the app stored under packageKey opens, growing from the touch point. With haptic, the
     * gesture is confirmed by a vibration first.
     */
    public void performAction(Launcher launcher, String actionKey, String defaultAction,
                              String packageKey, boolean haptic, PointF point) {
        SharedPreferences prefs = Utilities.getPrefs(launcher);
        View root = launcher.getWindow().getDecorView();
        // Feedback comes before the action, so it is felt even when the action opens another
        // screen or does nothing.
        if (haptic) {
            root.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        // A stored value that matches no case does nothing, so the none choice needs no case of
        // its own.
        switch (prefs.getString(actionKey, defaultAction)) {
            case "all_apps":
                launcher.setState(LauncherState.ALL_APPS);
                break;
            case "qs_pulldown":
                // Both the notification pulldown and quick settings go through the accessibility
                // service, not a launcher API.
                performGlobalAction(launcher, AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
                break;
            case "qs_expand":
                performGlobalAction(launcher, AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS);
                break;
            case "lock_screen":
                // The lock mode defaults to device admin when none is stored.
                lockScreen(launcher, prefs.getString("pref_lock_screen_mode", "screen_lock_device_admin"));
                break;
            case "google_search":
                // The intent is limited to one package. If that package is missing, start swallows
                // the ActivityNotFoundException.
                start(launcher, new Intent(SearchManager.INTENT_ACTION_GLOBAL_SEARCH)
                        .setPackage("com.google.android.googlequicksearchbox"), null);
                break;
            case "assistant":
                start(launcher, new Intent(Intent.ACTION_ASSIST), null);
                break;
            case "settings":
                start(launcher, new Intent(launcher, SettingsActivity.class), null);
                break;
            case "sesame_search":
                start(launcher, launcher.getPackageManager()
                        .getLaunchIntentForPackage("ninja.sesame.app.edge"), null);
                break;
            case "custom_app":
                // With no stored package the intent is null and start skips it. The scale-up
                // animation grows from a zero-size rect at the touch point, truncated to whole
                // pixels.
                String packageName = prefs.getString(packageKey, null);
                start(launcher, packageName == null ? null
                                : launcher.getPackageManager().getLaunchIntentForPackage(packageName),
                        ActivityOptions.makeScaleUpAnimation(root, (int) point.x, (int) point.y, 0, 0)
                                .toBundle());
                break;
        }
    }

    /**
     * Locks through the chosen mode; when its access is missing, asks for it instead.
     */
    public static void lockScreen(Context context, String mode) {
        // An unknown mode does nothing.
        switch (mode) {
            case "screen_lock_accessibility":
                performGlobalAction(context, AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
                break;
            case "screen_lock_device_admin":
                // lockNow runs only when requestDeviceAdmin returns true. Otherwise that call is
                // left to ask for admin access.
                if (GesturesFragment.requestDeviceAdmin(context)) {
                    ((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE))
                            .lockNow();
                }
                break;
            case "screen_lock_rooted":
                // The rooted mode is handed to ScreenLockHelper's companion.
                ScreenLockHelper.Companion.lockScreen(context);
                break;
        }
    }

    /**
     * System actions go through the accessibility service; without it, its settings open.
     */
    public static void performGlobalAction(Context context, int action) {
        // The app's shared accessibility service is used only after requestAccessibilityService
        // returns true.
        if (GesturesFragment.requestAccessibilityService(context)) {
            App.getInstance().accessibilityService.performGlobalAction(action);
        }
    }

    /**
     * A missing app or activity is skipped.
     */
    public static void start(Context context, Intent intent, Bundle options) {
        // A null intent, from an uninstalled app or no stored package, is skipped.
        if (intent == null) {
            return;
        }
        try {
            // FLAG_ACTIVITY_NEW_TASK lets any Context start the activity, not only an Activity.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), options);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
