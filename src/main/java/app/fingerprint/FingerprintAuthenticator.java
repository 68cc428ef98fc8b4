/*
 * Runs a fingerprint prompt. authenticate creates an AES key in the Android keystore that needs
 * user authentication, sets up an AES/CBC/PKCS7 cipher with it, hands that cipher to
 * FingerprintManager and then shows a themed bottom-sheet dialog. The cancellation signal and the
 * dialog are kept in fields. This lets the dialog's cancel listener stop the scan and lets
 * setDialogTitle change the header while the prompt is up. The availability checks pass the
 * inherited context to UiThreadHelper. Keystore failures go to the callback and cipher failures
 * throw, while an invalidated key quietly starts nothing.
 */
package app.fingerprint;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.launcher3.Utilities;
import com.android.launcher3.util.UiThreadHelper;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Objects;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.biometrics.BiometricCallback;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintAuthenticator extends BaseAuthenticator {
    /**
     * Random alias chosen once when the class loads, so the entry name differs per process;
     * authenticate generates a key under it on every call.
     */
    public static final String KEY_ALIAS = UUID.randomUUID().toString();
    /**
     * Set by authenticate before any key or cipher work.
     */
    public KeyStore keyStore;
    /**
     * Wrapped in the CryptoObject for the scan, so it can only be used once a fingerprint matches.
     */
    public Cipher cipher;
    /**
     * Signal for the current scan; replaced on each successful authenticate and read by the
     * dialog's cancel listener.
     */
    public androidx.core.os.CancellationSignal cancellationHolder;
    /**
     * Null until the first authenticate that reaches the dialog step; setDialogTitle checks for
     * that.
     */
    public BiometricBottomSheetDialog dialog;

    public FingerprintAuthenticator(Host host) {
        super(host);
    }

    /**
     * Changes the header of the current dialog and does nothing before one exists.
     */
    public static void setDialogTitle(FingerprintAuthenticator auth, String text) {
        if (auth.dialog != null) auth.dialog.headerTitle.setText(text);
    }

    @Override
    public boolean isAvailable() {
        return UiThreadHelper.canAuthenticate(context);
    }

    @Override
    public boolean isEnabled() {
        return UiThreadHelper.hasEnrolledBiometrics(context);
    }

    @Override
    public boolean isHardwareDetected() {
        return UiThreadHelper.isHardwareDetected(context);
    }

    /**
     * Sets a two-layer window background whose second, coloured layer is pushed down by the
     * reported display height; with heightPixels 2000 the colour starts 2000 px down and shows
     * only in the window area past that point.
     */
    public final void applyWindowBackground(Dialog dialog, int color) {
        Window w = dialog.getWindow();
        if (w != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            w.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            GradientDrawable colorDrawable = new GradientDrawable();
            GradientDrawable holeDrawable = new GradientDrawable();
            holeDrawable.setShape(GradientDrawable.RECTANGLE);
            holeDrawable.setColor(color);
            LayerDrawable statusBarLayer = new LayerDrawable(
                    new Drawable[]{colorDrawable, holeDrawable});
            statusBarLayer.setLayerInsetTop(1, metrics.heightPixels);
            w.setBackgroundDrawable(statusBarLayer);
            // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists only from API 26, and it is set only for
            // a white background so dark icons sit on light colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && color == Color.WHITE) {
                w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }

    @Override
    public void authenticate(BiometricCallback cb) {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The AndroidKeyStore must be loaded before keys can be created or read.
            keyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES);
            // The key serves encryption and decryption with CBC and PKCS7 and needs user
            // authentication, which is why the cipher built from it is passed to the fingerprint
            // scan.
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (KeyStoreException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException | ProviderException exc) {
            // Keystore operation failed: the callback hears of it and authentication is not started.
            exc.printStackTrace();
            cb.onBiometricAuthenticationInternalError(exc.toString());
            return;
        }

        boolean initCipherSuccessful = false;
        try {
            // Builds the transformation "AES/CBC/PKCS7Padding" from the same constants as the key
            // spec, so the cipher matches the key.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            // A missing algorithm or padding is not sent to the callback; it escapes as an
            // unchecked exception.
            throw new RuntimeException("Failed to get Cipher", e);
        }

        try {
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(KEY_ALIAS, null);
            // If the keystore has invalidated the key, init throws
            // KeyPermanentlyInvalidatedException and the flag stays false.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            initCipherSuccessful = true;
        } catch (KeyPermanentlyInvalidatedException e) {
            // Key was invalidated; authentication is not started.
        } catch (KeyStoreException | CertificateException
                 | UnrecoverableKeyException | IOException
                 | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }

        // Nothing below runs unless the cipher is ready: no scan, no dialog.
        if (initCipherSuccessful) {
            androidx.core.os.CancellationSignal cancellationHolder = new androidx.core.os.CancellationSignal();

            // Stored so the cancel listener acts on the signal of this scan.
            this.cancellationHolder = cancellationHolder;

            AuthCallbackAdapter authCallbackAdapter = new AuthCallbackAdapter(this, cb);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                FingerprintManager fingerprintManager = FingerprintHelper.getFingerprintManager(context);
                CancellationSignal signal;
                // Without a manager no scan starts, but the dialog below is still shown.
                if (fingerprintManager != null) {
                    int flags = 0;
                    // The androidx signal wraps a framework CancellationSignal, which is what
                    // FingerprintManager takes.
                    signal = cancellationHolder != null ? (CancellationSignal) cancellationHolder.getCancellationSignalObject() : null;
                    // Flags are 0 and the handler is null, so the framework picks the thread that
                    // delivers the callbacks.
                    fingerprintManager.authenticate(cipher != null ? new FingerprintManager.CryptoObject(cipher) : null,
                            signal,
                            flags,
                            new AuthCallbackWrapper(authCallbackAdapter),
                            null);
                }
            }

            int themeIndex;
            // requireNonNull throws if the stored preference is null; a missing preference reads
            // as "transparent_theme". An unknown value maps to -1, which no case below handles, so
            // dialog keeps whatever it held before.
            switch (Objects.requireNonNull(App.getPrefs().getString("pref_launcher_theme", "transparent_theme"))) {
                case "transparent_theme":
                    themeIndex = 2;
                    break;
                case "dark_theme":
                    themeIndex = 1;
                    break;
                case "black_theme":
                    themeIndex = 0;
                    break;
                case "light_theme":
                    themeIndex = 3;
                    break;
                default:
                    themeIndex = -1;
                    break;
            }

            // Black and transparent themes use a black window background, dark uses
            // settings_window_color, and light uses white only where the light navigation bar flag
            // exists.
            switch (themeIndex) {
                case 0:
                    dialog = new BiometricBottomSheetDialog(context, cb, R.style.BaseBottomSheetDialog_Black);
                    applyWindowBackground(dialog, Color.BLACK);
                    break;
                case 1:
                    dialog = new BiometricBottomSheetDialog(context, cb, R.style.BaseBottomSheetDialog_Dark);
                    applyWindowBackground(dialog, context.getColor(R.color.settings_window_color));
                    break;
                case 2:
                    dialog = new BiometricBottomSheetDialog(context, cb, R.style.BaseBottomSheetDialog_Transparent);
                    applyWindowBackground(dialog, Color.BLACK);
                    break;
                case 3:
                    dialog = new BiometricBottomSheetDialog(context, cb, R.style.BaseBottomSheetDialog_Light);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        applyWindowBackground(dialog, Color.WHITE);
                    } else applyWindowBackground(dialog, Color.BLACK);
                    break;
            }

            // title, subtitle and description are inherited fields.
            dialog.titleView.setText(title);
            dialog.subtitleView.setText(subtitle);
            dialog.descriptionView.setText(description);
            // Closing the dialog stops the scan unless its signal is already cancelled; it reads
            // the field rather than the local variable.
            dialog.setOnCancelListener((dia) -> {
                androidx.core.os.CancellationSignal holder = this.cancellationHolder;
                if (holder != null && !holder.isCanceled()) {
                    this.cancellationHolder.cancel();
                }
            });

            // The window is shown unfocusable, takes on the activity's system UI flags, and is
            // then made focusable. In that order the dialog does not disturb the activity's system
            // bar state when it appears.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            // This replaces any visibility flags set on the decor view by applyWindowBackground
            // with those of the activity found from context.
            dialog.getWindow().getDecorView().setSystemUiVisibility(Utilities.getActivity(context).getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        }
    }
}
