/*
 * Checks the biometric app lock: the switch and per-app entry on the Interface settings tab, the
 * timeout row, locked dock apps in the launcher, and FingerprintAuthenticator, which is used below
 * P. openInterface() sets fingerprint hardware, permission and enrolment through Robolectric
 * shadows before opening the tab. ShadowBiometricPrompt then plays the user's success, failure,
 * error or cancel. Unlock state lives in the static App.unlockedApps and App.timers, and keys in
 * TestKeyStoreProvider.KEYS. tearDown clears all of them and removes the test keystore provider,
 * because they outlive a single test.
 */
package projekt.launcher.fragments.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CountDownTimer;
import android.os.Looper;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.android.launcher3.AppInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import app.fingerprint.BiometricBottomSheetDialog;
import app.fingerprint.FingerprintAuthenticator;
import app.fingerprint.Host;
import common.BiometricsFragment;
import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.Steps;
import projekt.launcher.activities.IntroActivity;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.biometrics.BiometricCallback;
import projekt.launcher.views.HotseatPagedView;

@RunWith(RobolectricTestRunner.class)
public class BiometricLockTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The Settings activity last opened by openInterface(). It is read for started intents and for
     * the fragment shown in its container.
     */
    private SettingsActivity activity;

    @After
    public void tearDown() {
        Steps.reset();
        App.unlockedApps.clear();
        App.timers.clear();
        Security.removeProvider("AndroidKeyStore");
        TestKeyStoreProvider.KEYS.clear();
    }

    /** Sets up the device, marks Plus as bought (the lock switch is a Plus row), opens Settings, then its Interface tab. */
    private InterfaceFragment openInterface(boolean hardware, boolean permission, boolean enrolled) {
        // Hardware is set both as a package manager feature and on the fingerprint manager.
        // Enrolment means one fingerprint or none.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, hardware);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(hardware);
        fingerprints.setDefaultFingerprints(enrolled ? 1 : 0);
        if (permission) {
            shadowOf(app).grantPermissions(Manifest.permission.USE_BIOMETRIC);
        } else {
            // Both the newer and the older permission are denied, so neither can grant access.
            shadowOf(app).denyPermissions(Manifest.permission.USE_BIOMETRIC, Manifest.permission.USE_FINGERPRINT);
        }
        Steps.plus();
        activity = Steps.openSettings();
        // The Interface page sits under the "tab_pages" tab. Every call reopens Settings, so one
        // test can try several device setups.
        return Steps.tab(activity, "tab_pages");
    }

    private Object shown() {
        // Tells whether the per-app page has replaced the Interface page in the container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void turningTheLockOnAsksFirstAndAppliesOnSuccess() {
        InterfaceFragment page = openInterface(true, true, true);
        SwitchPreference lock = page.findPreference("fingerprint_lock");
        assertTrue(lock.isEnabled());
        assertEquals(app.getString(R.string.pref_biometrics_summary), lock.getSummary());
        // The timeout row is absent while the lock is off.
        assertNull(page.findPreference("fingerprint_lock_timeout"));

        lock.performClick();
        Steps.idle();
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
        // The switch stays off while the prompt is open. Only success turns it on.
        assertFalse(lock.isChecked());

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Steps.idle();
        assertTrue(lock.isChecked());
        assertTrue(App.getPrefs().getBoolean("fingerprint_lock", false));
        // Success adds the per-app, timeout and behaviour rows.
        assertNotNull(page.findPreference("fingerprint_lock_fragment"));
        assertNotNull(page.findPreference("fingerprint_lock_timeout"));
        assertNotNull(page.findPreference("fingerprint_lock_behavior"));
    }

    @Test
    public void failureErrorOrCancelLeavesTheLock() {
        InterfaceFragment page = openInterface(true, true, true);
        SwitchPreference lock = page.findPreference("fingerprint_lock");

        lock.performClick();
        Steps.idle();
        // A single failed finger neither ends the session nor changes the switch.
        ShadowBiometricPrompt.failCurrentSessionOnce();
        Steps.idle();
        assertFalse(lock.isChecked());
        // An error ends the attempt with a warning toast and leaves the switch off.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(7, "Too many attempts");
        Steps.idle();
        assertFalse(lock.isChecked());
        assertEquals(app.getString(R.string.pref_biometrics_warning), ShadowToast.getTextOfLatestToast());

        lock.performClick();
        Steps.idle();
        ShadowBiometricPrompt.cancelCurrentSession();
        Steps.idle();
        assertFalse(lock.isChecked());
        assertFalse(App.getPrefs().getBoolean("fingerprint_lock", false));
        // Only the earlier error toast was shown. Cancelling adds none.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(page.findPreference("fingerprint_lock_fragment"));
    }

    @Test
    public void withoutEnrolmentHardwareOrPermissionTheSwitchLeadsToEnrolmentOrIsDisabled() {
        InterfaceFragment page = openInterface(true, true, false);
        SwitchPreference lock = page.findPreference("fingerprint_lock");
        assertTrue(lock.isEnabled());
        assertEquals(app.getString(R.string.biometric_none_enrolled), lock.getSummary());
        lock.performClick();
        Steps.idle();
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
        assertEquals(Settings.ACTION_FINGERPRINT_ENROLL, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(app.getString(R.string.biometric_none_enroll), ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isChecked());
        assertFalse(App.getPrefs().getBoolean("fingerprint_lock", false));

        lock = openInterface(true, false, true).findPreference("fingerprint_lock");
        assertFalse(lock.isEnabled());
        assertEquals(app.getString(R.string.biometric_no_permission), lock.getSummary());

        lock = openInterface(false, true, true).findPreference("fingerprint_lock");
        assertFalse(lock.isEnabled());
        assertEquals(app.getString(R.string.biometric_not_supported), lock.getSummary());
    }

    @Test
    public void perAppEntryAsksFirstAndStoresTheChosenApps() {
        // The lock is stored as on beforehand, so the per-app entry is present when the page
        // opens.
        App.getPrefs().edit().putBoolean("fingerprint_lock", true).commit();
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), mail);
        InterfaceFragment page = openInterface(true, true, true);
        Preference entry = page.findPreference("fingerprint_lock_fragment");

        entry.performClick();
        Steps.idle();
        // An error during the prompt keeps the Interface page shown.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(5, "Canceled");
        Steps.idle();
        assertTrue(shown() instanceof InterfaceFragment);

        entry.performClick();
        Steps.idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Steps.idle();
        BiometricsFragment perApp = (BiometricsFragment) shown();
        // Each app's checkbox key is BiometricsFragment.KEY, a "|" and the package name.
        CheckBoxPreference box = perApp.findPreference(BiometricsFragment.KEY + "|com.example.mail");
        box.performClick();
        assertEquals(Collections.singleton("com.example.mail"),
                App.getPrefs().getStringSet(BiometricsFragment.KEY, null));
        box.performClick();
        // Unchecking removes the package and leaves an empty set stored, not null.
        assertTrue(App.getPrefs().getStringSet(BiometricsFragment.KEY, null).isEmpty());
    }

    @Test
    public void newTimeoutDropsUnlocksAndPendingTimers() {
        App.getPrefs().edit().putBoolean("fingerprint_lock", true).commit();
        ListPreference timeout = openInterface(true, true, true).findPreference("fingerprint_lock_timeout");
        // An array so the anonymous timer can record that it finished.
        boolean[] finished = {false};
        App.unlockedApps.put("com.example.mail", true);
        // A timer due to finish after 30 seconds unless it is cancelled first.
        App.timers.add(new CountDownTimer(30000, 30000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        }.start());

        assertTrue(timeout.callChangeListener("60000"));
        // A full minute passes the timer's 30 seconds. finished stays false, so the timeout change
        // cancelled the timer.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MINUTES);
        assertFalse(finished[0]);
        assertTrue(App.unlockedApps.isEmpty());
        assertTrue(App.timers.isEmpty());
    }

    /** Dock taps, as Hotseat wires them: the locked app waits for the right finger and stays unlocked a minute, or not at all with "always". */
    @Test
    public void lockedDockAppOpensOnlyAfterTheRightFinger() {
        App.getPrefs().edit().putBoolean(IntroActivity.KEY_INTRO_FINISHED, true).putBoolean("fingerprint_lock", true)
                .putStringSet(BiometricsFragment.KEY, Collections.singleton("com.example.mail"))
                .putString("fingerprint_lock_behavior", "timeout").putString("fingerprint_lock_timeout", "60000").commit();
        ComponentName mail = Steps.installApp("com.example.mail", "Mail");
        ComponentName notes = Steps.installApp("com.example.notes", "Notes");
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        Steps.idleModel();
        ViewGroup dock = ((HotseatPagedView) launcher.findViewById(R.id.hotseat_pages)).getPageAt(0);
        // Dock order is not fixed, so mail's slot is found from its tag. Notes is then the other
        // slot, 1 - m.
        int m = mail.equals(((AppInfo) dock.getChildAt(0).getTag()).componentName) ? 0 : 1;
        View locked = dock.getChildAt(m);
        ShadowActivity started = shadowOf(launcher);

        locked.performClick();
        assertEquals(app.getString(R.string.biometric_title_app), ShadowBiometricPrompt.getCurrentPrompt().getTitle());
        ShadowBiometricPrompt.failCurrentSessionOnce();
        Steps.idle();
        // A failed attempt starts nothing.
        assertNull(started.getNextStartedActivity());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Steps.idle();
        assertEquals(mail, started.getNextStartedActivity().getComponent());
        // A second tap within the 60000 ms timeout opens mail with no prompt.
        locked.performClick();
        assertEquals(mail, started.getNextStartedActivity().getComponent());
        // Notes is not in the locked set, so it opens directly.
        dock.getChildAt(1 - m).performClick();
        assertEquals(notes, started.getNextStartedActivity().getComponent());

        // One minute passes the 60000 ms timeout, so mail is locked again.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MINUTES);
        App.getPrefs().edit().putString("fingerprint_lock_behavior", "always").commit();
        locked.performClick();
        // With "always", nothing starts until the finger is accepted.
        assertNull(started.getNextStartedActivity());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Steps.idle();
        assertEquals(mail, started.getNextStartedActivity().getComponent());
        // The "always" behaviour records no unlock and starts no timer, so the next tap prompts
        // again.
        assertTrue(App.unlockedApps.isEmpty() && App.timers.isEmpty());
        locked.performClick();
        assertNull(started.getNextStartedActivity());
    }

    /** Below P the page uses FingerprintAuthenticator; it is driven here with the host the page builds. */
    @Test
    public void fingerprintAuthenticatorAsksThroughItsSheet() {
        InterfaceFragment page = openInterface(true, true, true);
        // The host is filled with the same strings the page uses.
        Host host = new Host(page.getContext());
        host.title = page.getString(R.string.biometric_title_settings);
        host.subtitle = page.getString(R.string.biometric_title_settings_subtitle);
        host.negativeButtonText = page.getString(R.string.biometric_title_app_cancel);
        StringBuilder heard = new StringBuilder();
        BiometricCallback callback = new Recorder(heard);

        // Without a keystore the callback hears of it and no sheet is shown.
        new FingerprintAuthenticator(host).authenticate(callback);
        assertTrue(heard.toString().startsWith("internal "));
        assertNull(ShadowDialog.getLatestDialog());

        // From here on, keys are created and read through the test provider.
        Security.addProvider(new TestKeyStoreProvider());
        FingerprintAuthenticator authenticator = new FingerprintAuthenticator(host);
        authenticator.authenticate(callback);
        BiometricBottomSheetDialog sheet = authenticator.dialog;
        assertTrue(sheet.isShowing());
        assertEquals(host.title, sheet.titleView.getText().toString());
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        // A rejected fingerprint changes the sheet's header text and leaves the sheet open.
        fingerprints.authenticationFails();
        assertEquals(app.getString(R.string.fingerprint_not_recognized), sheet.headerTitle.getText().toString());
        assertTrue(sheet.isShowing());
        // A recognised fingerprint dismisses the sheet.
        fingerprints.authenticationSucceeds();
        assertFalse(sheet.isShowing());

        authenticator.authenticate(callback);
        // A fresh attempt is cancelled with the sheet's cancel button.
        authenticator.dialog.findViewById(R.id.biometric_cancel).performClick();
        Steps.idle();
        assertFalse(authenticator.dialog.isShowing());
        // Cancelling also cancels the authenticator's cancellation signal.
        assertTrue(authenticator.cancellationHolder.isCanceled());
        // The callbacks arrived in the order failed, success, cancelled.
        assertTrue(heard.toString().endsWith("failed success cancelled "));
    }

    /**
     * Appends one word per callback of interest, so the test can read which events arrived and in
     * what order. Callbacks with no word leave no trace.
     */
    private static final class Recorder extends BiometricCallback.Stub {
        private final StringBuilder heard;

        Recorder(StringBuilder heard) {
            this.heard = heard;
        }

        @Override public void onSdkVersionNotSupported() { }
        @Override public void onBiometricAuthenticationNotSupported() { }
        @Override public void onBiometricAuthenticationNotAvailable() { }
        @Override public void onBiometricAuthenticationPermissionNotGranted() { }
        @Override public void onBiometricAuthenticationInternalError(String error) { heard.append("internal "); }
        @Override public void onAuthenticationFailed() { heard.append("failed "); }
        @Override public void onAuthenticationCancelled() { heard.append("cancelled "); }
        @Override public void onAuthenticationSuccessful() { heard.append("success "); }
        @Override public void onAuthenticationHelp(int helpCode, CharSequence helpString) { }
        @Override public void onAuthenticationError(int errorCode, CharSequence errString) { heard.append("error "); }
    }

    /** The device's "AndroidKeyStore": AES keys made from a KeyGenParameterSpec, kept by alias. */
    public static final class TestKeyStoreProvider extends Provider {
        /**
         * Keys by alias. The map is static, shared by Generator and Store, and cleared in
         * tearDown.
         */
        static final Map<String, SecretKey> KEYS = new HashMap<>();

        public TestKeyStoreProvider() {
            // Registered under the name "AndroidKeyStore", so lookups of that keystore, and of AES
            // key generators from that provider, resolve to the classes below.
            super("AndroidKeyStore", 1.0, "keystore of the test device");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static final class Generator extends KeyGeneratorSpi {
            private String alias;

            /**
             * The size-based inits throw, so only a KeyGenParameterSpec can initialise the
             * generator.
             */
            @Override protected void engineInit(SecureRandom random) { throw new IllegalStateException(); }
            @Override protected void engineInit(int keysize, SecureRandom random) { throw new IllegalStateException(); }

            @Override
            protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
                // Any other spec type makes this cast throw ClassCastException.
                alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
            }

            @Override
            protected SecretKey engineGenerateKey() {
                // 32 random bytes make a 256-bit AES key. It replaces any earlier key stored under
                // the same alias.
                byte[] bytes = new byte[32];
                new SecureRandom().nextBytes(bytes);
                SecretKey key = new SecretKeySpec(bytes, "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        public static final class Store extends KeyStoreSpi {
            /**
             * The password is ignored, and an unknown alias gives null.
             */
            @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public Certificate engineGetCertificate(String alias) { return null; }
            @Override public Date engineGetCreationDate(String alias) { return null; }
            /**
             * Setting entries is ignored, so the store holds only keys the generator made.
             */
            @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { }
            @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
            @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
            @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
            @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
            @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            @Override public int engineSize() { return KEYS.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
            @Override public void engineStore(OutputStream stream, char[] password) { }
            /**
             * Loading ignores the stream, so load(null) leaves KEYS as it is.
             */
            @Override public void engineLoad(InputStream stream, char[] password) { }
        }
    }
}
