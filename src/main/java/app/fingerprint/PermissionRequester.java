/*
 * A dialog fragment shown through request. Its OK button asks the system for READ_CALENDAR on
 * behalf of the hosting activity, while Cancel just closes the dialog without asking. Because
 * requestPermissions targets the activity, the result arrives there under the fixed request code.
 */
package app.fingerprint;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import projekt.launcher.R;

/**
 * Tells why the smartspace needs calendar access, then asks for it. The answer comes back to
 * SmartspaceSettingsFragment.onRequestPermissionsResult under request code 13579.
 */
public class PermissionRequester extends AppCompatDialogFragment {

    /**
     * The tag names the fragment in the manager, so a caller can find the shown dialog by it.
     */
    public void request(FragmentManager fragmentManager, String tag) {
        show(fragmentManager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireContext and requireActivity throw if the fragment is detached; the OK handler
        // runs while the dialog is showing, when the fragment is attached.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.smartspace_calendar_access_title)
                .setMessage(R.string.smartspace_calendar_access_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        ActivityCompat.requestPermissions(requireActivity(),
                                new String[]{Manifest.permission.READ_CALENDAR}, 13579))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
