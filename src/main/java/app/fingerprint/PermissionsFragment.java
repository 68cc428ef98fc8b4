package app.fingerprint;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import projekt.launcher.R;
import projekt.launcher.activities.IntroActivity;

/**
 * Intro page that asks for the storage permissions.
 */
public class PermissionsFragment extends Fragment {

    public FrameLayout grantedOverlay;
    public CardView storageCard;

    /**
     * Boxed, so it stays null until updatePermissionState first runs at the end of onCreateView.
     */
    public Boolean permissionsGranted;

    /**
     * Update the permission state; both storage read and write permissions must be granted.
     */
    public final void updatePermissionState() {
        // Short-circuits, so WRITE is not checked when READ is missing; without a context the
        // result is false.
        permissionsGranted =
                hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                        hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // Shortcut for checking whether the specified <class>permission</class> has been permitted.
    public final boolean hasPermission(String permission) {

        // Ensure context is non-null
        if (getContext() == null) {
            // Without a context the permission counts as not granted
            return false;
        } else {
            // Return true if the permission has been granted
            return ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Initialize fragment view and all layout parameters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Render view and initialize layout
        View layout = getLayoutInflater().inflate(R.layout.intro_fragment_permissions,
                container, false);

        // Locate storage permission UI elements
        storageCard = layout.findViewById(R.id.storage_card);
        // The overlay is looked up inside the card, so it must be a child of storage_card.
        grantedOverlay = storageCard.findViewById(R.id.granted);

        // Both storage read and write permissions MUST be granted
        // in order for this card's overlay to be displayed
        boolean permissionsGranted =
                hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                        hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Change permission granted overlay state depending on whether we already have permissions
        grantedOverlay.setVisibility(permissionsGranted ? View.VISIBLE : View.GONE);

        // Gray out the card's icon once the permissions are granted
        if (permissionsGranted) {
            // Grayscale is applied only when granted and is never undone here, so the icon stays
            // gray for the life of this view.
            applyGrayscale(storageCard);
        }

        // Request the storage permissions when the card is clicked
        storageCard.setOnClickListener(v -> {
            String[] permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

            // Ensure activity is non-null
            if (getActivity() != null) {
                // Request code 100 must match the check in onRequestPermissionsResult, or the card
                // will not refresh.
                ActivityCompat.requestPermissions(getActivity(), permissions, 100);
            } else {
                Log.e(PermissionsFragment.class.getName(), "Could not load activity housing this fragment!");
            }
        });

        CardView button = layout.findViewById(R.id.button);
        // Casts the host to IntroActivity, so this fragment must only be hosted by that activity.
        button.setOnClickListener(v -> ((IntroActivity) getActivity()).continueIntro());

        // Syncs the field with the local value above before any permission result arrives.
        this.updatePermissionState();

        return layout;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Re-checks both permissions from the system rather than reading grantResults.
        this.updatePermissionState();

        // Other request codes only refresh the field and leave the card unchanged.
        if (requestCode == 100) {
            // Toggle the permission grant states and apply grayscale
            grantedOverlay.setVisibility(permissionsGranted ? View.VISIBLE : View.GONE);

            if (permissionsGranted) {
                applyGrayscale(storageCard);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Desaturates the icon inside the given view.
     */
    public final void applyGrayscale(View root) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 reduces each colour to its luminance, giving grayscale.
        matrix.setSaturation(0);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        // root must contain an ImageView with id icon.
        ImageView image = root.findViewById(R.id.icon);
        image.setColorFilter(filter);
    }
}
