/*
 * Material bottom sheet that inflates biometric_bottom_sheet and keeps its header, title, subtitle
 * and description text views for an authenticator to fill. The only behaviour it adds is the
 * cancel button.
 */
package app.fingerprint;

import android.content.Context;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import projekt.launcher.R;
import projekt.launcher.biometrics.BiometricCallback;

/**
 * The fingerprint sheet shown below P: a header for the sensor's status, the host's title,
 * subtitle and description, and a cancel button.
 */
public class BiometricBottomSheetDialog extends BottomSheetDialog {
    public final BiometricCallback callback;
    public final TextView headerTitle;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView descriptionView;

    public BiometricBottomSheetDialog(Context context, BiometricCallback callback, int theme) {
        super(context, theme);
        this.callback = callback;
        // The content has to be set before the findViewById calls, which search it. An id missing
        // from the layout leaves its field null.
        setContentView(R.layout.biometric_bottom_sheet);
        headerTitle = findViewById(R.id.biometric_header_title);
        titleView = findViewById(R.id.biometric_title);
        subtitleView = findViewById(R.id.biometric_subtitle);
        descriptionView = findViewById(R.id.biometric_description);
        // Cancelling runs the cancel listener, which stops the sensor.
        findViewById(R.id.biometric_cancel).setOnClickListener(v -> {
            // The callback hears the cancel first, while the sheet is still showing, and only then
            // is the dialog cancelled.
            callback.onAuthenticationCancelled();
            cancel();
        });
    }
}
