/*
 * Builds the launcher's interface settings screen from an XML preference resource and attaches a
 * listener to each row, most of which open a sub-screen through SettingsActivity.showFragment. The
 * biometric lock rows need the most care. configureBiometricPrefs first removes the entry, timeout
 * and behavior rows from their category. It re-adds them only when the lock switch ends up enabled
 * and checked. Depending on the hardware, permission and enrolment checks from UiThreadHelper, it
 * may also swap the switch's change listener. Opening the biometric sub-screen, or toggling the
 * lock through onFingerprintLockChanged, goes through authenticateThen, which shows a prompt and
 * runs a callback only on success.
 */
package projekt.launcher.fragments.layout;

import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.widget.Toast;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import com.android.launcher3.Utilities;
import com.android.launcher3.util.UiThreadHelper;
import com.android.quickstep.TouchInteractionService;

import app.fingerprint.BasePreferenceFragment;
import common.BiometricsFragment;
import common.ClearCachedTimersListener;
import common.DesktopClickListener;
import common.WorkspaceFragment;
import common.DockClickListener;
import app.fingerprint.DockSettingsFragment;
import common.DrawerClickListener;
import app.fingerprint.DrawerPreferencesFragment;
import app.fingerprint.FingerprintAuthenticator;
import common.FingerprintLockListener;
import common.ForceEnglishChangeListener;
import app.fingerprint.Host;
import common.HiddenAppsClickListener;
import common.HiddenAppsFragment;
import common.IndicatorModeListener;
import common.PromptAuthenticator;
import common.RecentsClickListener;
import app.fingerprint.OverviewCustomizeFragment;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.biometrics.BiometricCallback;

public class InterfaceFragment extends BasePreferenceFragment {

    /**
     * Shows the desktop sub-screen, then returns false so the preference framework still applies
     * its own default click handling.
     */
    public static boolean openDesktopPreferences(SettingsActivity activity, Preference preference) {
        SettingsActivity.showFragment(activity, new WorkspaceFragment(), false);
        return false;
    }

    /**
     * Same pattern as the desktop helper, for the drawer sub-screen.
     */
    public static boolean openDrawerPreferences(SettingsActivity activity, Preference preference) {
        SettingsActivity.showFragment(activity, new DrawerPreferencesFragment(), false);
        return false;
    }

    // Drops cached unlocks and cancels pending lock timers
    public static boolean onLockTimeoutChanged(Preference preference, Object newValue) {
        // Every cached unlock is dropped, so no app stays unlocked under the timeout that was just
        // replaced.
        App.unlockedApps.clear();
        // Null entries are skipped. Each timer is cancelled before the list is cleared, so none
        // can fire after its reference is gone.
        for (CountDownTimer timer : App.timers) {
            if (timer != null) {
                timer.cancel();
            }
        }
        App.timers.clear();
        // Returning true lets the framework store the new timeout value.
        return true;
    }

    /**
     * Same pattern as the desktop helper, for the dock sub-screen.
     */
    public static boolean openDockPreferences(SettingsActivity activity, Preference preference) {
        SettingsActivity.showFragment(activity, new DockSettingsFragment(), false);
        return false;
    }

    public static boolean onIndicatorModeChanged(ListPreference indicatorStyle, Preference preference,
            Object newValue) {
        // For example, "hidden" disables the style list. Any other value, null included, enables
        // it, because the string literal is the receiver of equals.
        indicatorStyle.setEnabled(!"hidden".equals(newValue));
        return true;
    }

    public static boolean onForceEnglishChanged(SwitchPreference forceEnglishPref, SettingsActivity activity,
            Preference preference, Object newValue) {
        // The switch is set by hand and false is returned, so the framework does not apply the
        // value a second time. The launcher restart makes the locale change take effect.
        forceEnglishPref.setChecked((Boolean) newValue);
        Utilities.restartLauncher(activity);
        return false;
    }

    /**
     * Same pattern as the desktop helper, for the recents sub-screen.
     */
    public static boolean openRecentsPreferences(SettingsActivity activity, Preference preference) {
        SettingsActivity.showFragment(activity, new OverviewCustomizeFragment(), false);
        return false;
    }

    /**
     * Same pattern as the desktop helper, for the hidden-apps sub-screen.
     */
    public static boolean openHiddenAppsPreferences(SettingsActivity activity, Preference preference) {
        SettingsActivity.showFragment(activity, new HiddenAppsFragment(), false);
        return false;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The host activity must be a SettingsActivity, or this cast throws ClassCastException.
        final SettingsActivity activity = (SettingsActivity) getActivity();
        // The resource must be loaded before any findPreference call below, since those keys come
        // from it.
        addPreferencesFromResource(R.xml.interface_preferences);
        PreferenceCategory launcherCategory =
                (PreferenceCategory) findPreference("pages_subsection_launcher");
        PreferenceCategory biometricsCategory =
                (PreferenceCategory) findPreference("pages_subsection_biometrics");

        // Before Oreo, the add-icon-to-home row is removed from the launcher category.
        if (!Utilities.ATLEAST_OREO) {
            launcherCategory.removePreference(findPreference("pref_add_icon_to_home"));
        }

        // Desktop
        findPreference("desktop_fragment")
                .setOnPreferenceClickListener(new DesktopClickListener(activity));

        // Drawer
        findPreference("drawer_fragment")
                .setOnPreferenceClickListener(new DrawerClickListener(activity));

        // Dock
        findPreference("dock_fragment")
                .setOnPreferenceClickListener(new DockClickListener(activity));

        // Recents
        Preference recentsPref =
                findPreference("recents_fragment");
        // The recents row is kept only while TouchInteractionService reports a connection.
        // Otherwise it is removed from the screen root rather than from a category.
        if (TouchInteractionService.isConnected()) {
            recentsPref.setOnPreferenceClickListener(new RecentsClickListener(activity));
        } else {
            getPreferenceScreen().removePreference(recentsPref);
        }

        // Hidden
        findPreference("hidden_apps_fragment")
                .setOnPreferenceClickListener(new HiddenAppsClickListener(activity));

        // Hidden Dashboards
        ((ListPreference) findPreference("pref_hidden_dashboards"))
                .setOnPreferenceChangeListener((preference, newValue) -> {
                    // The selected entry value is passed as a string to updateDashboard, and
                    // returning true stores it.
                    Utilities.updateDashboard(getContext(), (String) newValue);
                    return true;
                });

        // Hide promise app setting
        findPreference("pages_promise_app").setVisible(false);

        // Page indicator style
        ListPreference indicatorStyle = (ListPreference) findPreference("page_indicator_style");
        // Mode and style are read together because the style row's enabled state depends on the
        // mode value.
        ListPreference indicatorMode = (ListPreference) findPreference("page_indicator_mode");

        // The listener covers later changes only. The enabled state for the stored mode is set
        // right after, because no change event fires when the screen loads.
        indicatorMode.setOnPreferenceChangeListener(new IndicatorModeListener(indicatorStyle));

        // If mode is set to hidden, disable style preference.
        indicatorStyle.setEnabled(!"hidden".equals(indicatorMode.getValue()));

        // Biometric lock
        boolean canUseBiometrics = UiThreadHelper.canAuthenticate(getContext());
        // These three rows are shown only while the lock switch is on. They are detached from and
        // re-attached to the biometrics category as a group.
        Preference fingerprintPref = findPreference("fingerprint_lock_fragment");
        Preference fingerprintTimeoutPref = findPreference("fingerprint_lock_timeout");
        Preference fingerprintBehaviorPref = findPreference("fingerprint_lock_behavior");
        SwitchPreference lockPref = (SwitchPreference) findPreference("fingerprint_lock");

        // This initial enabled state can be overridden by configureBiometricPrefs, which sets its
        // own enabled state, checked state and summary.
        lockPref.setEnabled(canUseBiometrics);

        // This listener is attached before configureBiometricPrefs runs. In the not-enrolled case
        // that method replaces it with its own, so swapping the two calls would change which
        // listener is active.
        lockPref.setOnPreferenceChangeListener(new FingerprintLockListener(this, biometricsCategory, fingerprintPref, fingerprintTimeoutPref, fingerprintBehaviorPref, lockPref));
        // Timeout changes use a shared listener instance instead of one built per screen.
        fingerprintTimeoutPref.setOnPreferenceChangeListener(ClearCachedTimersListener.listener);

        configureBiometricPrefs(lockPref, fingerprintPref, fingerprintTimeoutPref, fingerprintBehaviorPref, biometricsCategory);

        fingerprintPref.setOnPreferenceClickListener(preference -> {
            // Availability is checked again on each click, since enrolment or permission can
            // change while the screen is open. If authentication is unavailable, the click does
            // nothing.
            if (UiThreadHelper.canAuthenticate(getContext())) {
                authenticateThen(() ->
                        SettingsActivity.showFragment(activity, new BiometricsFragment(), false));
            }
            // Returning false leaves the default click handling to the framework; the sub-screen
            // opens only from the success callback.
            return false;
        });

        // Languages
        SwitchPreference forceEnglishPref = (SwitchPreference) findPreference("force_english_locale");
        // The listener receives the switch and activity it needs to update the value and restart
        // the launcher.
        forceEnglishPref.setOnPreferenceChangeListener(new ForceEnglishChangeListener(forceEnglishPref, activity));

        // Each key in hiddenPrefKeys is looked up and passed to setPreferencePro, together with
        // the result of comparing Utilities.isProApp() against a fixed number.
        for (String prefKey : hiddenPrefKeys) {
            Preference preference = findPreference(prefKey);
            Utilities.setPreferencePro(getActivity(), preference,
                    Utilities.isProApp() == 57895187);
        }
    }

    /**
     * The checks run in order: hardware, then permission, then enrolment. The first one that fails
     * sets the switch's summary and state, and the final block decides visibility from what is
     * left.
     */
    public final void configureBiometricPrefs(SwitchPreference lockPref, Preference fingerprintPref, Preference fingerprintTimeoutPref, Preference fingerprintBehaviorPref, PreferenceCategory biometricsCategory) {
        // Starting with all three rows removed gives a known state, so the final block only has to
        // add them back when needed.
        biometricsCategory.removePreference(fingerprintPref);
        biometricsCategory.removePreference(fingerprintTimeoutPref);
        biometricsCategory.removePreference(fingerprintBehaviorPref);

        // Without hardware, the switch is unchecked and disabled, so the final block keeps the
        // rows hidden.
        if (!UiThreadHelper.isHardwareDetected(getContext())) {
            lockPref.setSummary(getString(R.string.biometric_not_supported));
            lockPref.setChecked(false);
            lockPref.setEnabled(false);
        } else if (!UiThreadHelper.hasPermission(getContext())) {
            // A missing permission is handled like missing hardware: the switch is unchecked and
            // disabled.
            lockPref.setSummary(getString(R.string.biometric_no_permission));
            lockPref.setChecked(false);
            lockPref.setEnabled(false);
        } else if (!UiThreadHelper.hasEnrolledBiometrics(getContext())) {
            // With hardware and permission but no enrolment, the switch stays enabled but
            // unchecked, so a toggle can lead the user to enrol.
            lockPref.setSummary(getString(R.string.biometric_none_enrolled));
            lockPref.setEnabled(true);
            lockPref.setChecked(false);
            // This listener replaces whatever listener was set before. It checks enrolment again
            // on each toggle.
            lockPref.setOnPreferenceChangeListener((preference, newValue) -> {
                if (UiThreadHelper.hasEnrolledBiometrics(getContext())) {
                    // Once enrolment is found, the normal summary is restored before the follow-up
                    // listener is installed.
                    lockPref.setSummary(getString(R.string.pref_biometrics_summary));
                    // Once enrolment is found, a further listener takes over for later toggles. It
                    // shows or hides the entry, timeout and behavior rows.
                    lockPref.setOnPreferenceChangeListener((pref, checked) -> {
                        // If authentication has become unavailable since then, the whole
                        // configuration is recomputed instead of changing row visibility.
                        if (UiThreadHelper.canAuthenticate(getContext())) {
                            if ((boolean) checked) {
                                biometricsCategory.addPreference(fingerprintPref);
                                biometricsCategory.addPreference(fingerprintTimeoutPref);
                                biometricsCategory.addPreference(fingerprintBehaviorPref);
                            } else {
                                biometricsCategory.removePreference(fingerprintPref);
                                biometricsCategory.removePreference(fingerprintTimeoutPref);
                                biometricsCategory.removePreference(fingerprintBehaviorPref);
                            }
                        } else {
                            configureBiometricPrefs(lockPref, fingerprintPref, fingerprintTimeoutPref, fingerprintBehaviorPref, biometricsCategory);
                        }
                        return true;
                    });
                    // The toggle that discovered enrolment is applied at once, so the rows match
                    // the new value without waiting for another toggle.
                    if ((boolean) newValue) {
                        biometricsCategory.addPreference(fingerprintPref);
                        biometricsCategory.addPreference(fingerprintTimeoutPref);
                        biometricsCategory.addPreference(fingerprintBehaviorPref);
                    } else {
                        biometricsCategory.removePreference(fingerprintPref);
                        biometricsCategory.removePreference(fingerprintTimeoutPref);
                        biometricsCategory.removePreference(fingerprintBehaviorPref);
                    }
                } else {
                    Intent intent;
                    // From Android P on, the fingerprint enrolment screen is opened. Earlier
                    // versions open the general security settings.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        intent = new Intent(Settings.ACTION_FINGERPRINT_ENROLL);
                    } else {
                        intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                    }
                    startActivity(intent);
                    Toast.makeText(getContext(), R.string.biometric_none_enroll, Toast.LENGTH_LONG)
                            .show();
                    lockPref.setChecked(false);
                    // The switch is forced off and false is returned, so the toggle is rejected
                    // until enrolment exists.
                    return false;
                }
                return true;
            });
        } else {
            // Everything is available, so only the normal summary is set. The switch keeps its
            // stored checked state and the listener set by the caller.
            lockPref.setSummary(getString(R.string.pref_biometrics_summary));
        }
        // In the not-enrolled case the switch was just unchecked, so this branch hides the rows
        // there.
        if (lockPref.isEnabled() && lockPref.isChecked()) {
            biometricsCategory.addPreference(fingerprintPref);
            biometricsCategory.addPreference(fingerprintTimeoutPref);
            biometricsCategory.addPreference(fingerprintBehaviorPref);
        } else {
            biometricsCategory.removePreference(fingerprintPref);
            biometricsCategory.removePreference(fingerprintTimeoutPref);
            biometricsCategory.removePreference(fingerprintBehaviorPref);
        }
    }

    /**
     * Uses the settings-specific title and subtitle; the static overload below carries out the
     * prompt.
     */
    public final void authenticateThen(Runnable then) {
        authenticateThen(getContext(), R.string.biometric_title_settings, R.string.biometric_title_settings_subtitle, then);
    }

    /** The same prompt with the given title and subtitle, for any screen (the home screen's locked apps too). */
    public static void authenticateThen(Context context, int title, int subtitle, Runnable then) {
        // Host carries the prompt texts; the negative button uses the app-cancel string.
        Host host = new Host(context);
        host.title = context.getString(title);
        host.subtitle = context.getString(subtitle);
        host.negativeButtonText = context.getString(R.string.biometric_title_app_cancel);
        (Utilities.ATLEAST_P ? new PromptAuthenticator(host) : new FingerprintAuthenticator(host))
                .authenticate(new BiometricCallback.Stub() {
            // Cancelling does nothing, so the callback never runs.
            @Override
            public void onAuthenticationCancelled() {
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Only the two lockout errors show the warning toast; every other error is silent.
                if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT
                        || errorCode == BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT) {
                    // The warning toast uses the context that was passed in, not the fragment's.
                    Toast.makeText(context, R.string.pref_biometrics_warning, Toast.LENGTH_LONG)
                            .show();
                }
            }

            @Override
            public void onAuthenticationFailed() {

            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {

            }

            @Override
            public void onAuthenticationSuccessful() {
                // This is the only place the callback runs, so failure, help and error events
                // leave the guarded action undone.
                then.run();
            }

            @Override
            public void onBiometricAuthenticationInternalError(String error) {

            }

            @Override
            public void onBiometricAuthenticationNotAvailable() {

            }

            @Override
            public void onBiometricAuthenticationNotSupported() {

            }

            @Override
            public void onBiometricAuthenticationPermissionNotGranted() {

            }

            @Override
            public void onSdkVersionNotSupported() {

            }
        });
    }

    // Requires authentication before the biometric lock switch is toggled
    public boolean onFingerprintLockChanged(
            PreferenceCategory biometricsCategory,
            Preference fingerprintPref,
            Preference fingerprintTimeoutPref,
            Preference fingerprintBehaviorPref,
            SwitchPreference lockPref,
            Preference preference,
            Object newValue) {
        // False is always returned, so the switch does not move when tapped. It is set at the end
        // of the success callback, only after authentication succeeds.
        if (UiThreadHelper.canAuthenticate(getContext())) {
            authenticateThen(() -> {
                if ((Boolean) newValue) {
                    biometricsCategory.addPreference(fingerprintPref);
                    biometricsCategory.addPreference(fingerprintTimeoutPref);
                    biometricsCategory.addPreference(fingerprintBehaviorPref);
                } else {
                    biometricsCategory.removePreference(fingerprintPref);
                    biometricsCategory.removePreference(fingerprintTimeoutPref);
                    biometricsCategory.removePreference(fingerprintBehaviorPref);
                }
                // Setting the switch here stores the value after the rows are updated. Cancelled
                // or failed prompts leave the previous state in place.
                lockPref.setChecked((boolean) newValue);
            });
        } else {
            // When authentication is not possible, the biometric rows are recomputed from the
            // current hardware, permission and enrolment state.
            configureBiometricPrefs(lockPref, fingerprintPref, fingerprintTimeoutPref, fingerprintBehaviorPref, biometricsCategory);
        }
        return false;
    }

    /**
     * These keys are looked up at the end of onCreatePreferences. Each must match a key in the
     * interface preferences resource.
     */
    public static final String[] hiddenPrefKeys = {
            "fingerprint_lock",
            "pref_hidden_dashboards"
    };
}
