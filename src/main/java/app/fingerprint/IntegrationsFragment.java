/*
 * Preference screen for two integrations, the left-side feed page ("minus one") and the Sesame
 * app. onCreatePreferences inflates the XML and stores the looked-up preferences in fields, and
 * onResume then re-checks on every resume whether the feed dependencies and Sesame are present and
 * adjusts the switches, visibility and listeners to match. onCreate may, on a first run, offer to
 * make Sesame search the home swipe-down action.
 */
package app.fingerprint;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.android.launcher3.Utilities;

import projekt.launcher.App;
import projekt.launcher.R;

public class IntegrationsFragment extends BasePreferenceFragment {
  public SwitchPreference minusOneEnabledPref;
  public ListPreference minusOneThemePref;

  public Preference sesameInstallPref;
  public Preference sesameConfigPref;
  public SwitchPreference sesameLongpressEnabledPref;
  public SwitchPreference sesameSearchEnabledPref;
  public SwitchPreference sesameWorkspaceSearchEnabledPref;

  @Override
  public void onResume() {
    super.onResume();
    final boolean hasFeedDeps = Utilities.canUseGoogleFeed(getContext());
    final boolean hasSesame = Utilities.isSesameInstalled(getContext());

    // Without the feed dependencies the switch is forced off, so the theme list below stays
    // hidden.
    if (!hasFeedDeps) {
      minusOneEnabledPref.setChecked(false);
    }
    // With dependencies missing, the listener shows a dialog linking to the companion download and
    // returns false, which rejects the toggle; otherwise it accepts the change and shows the theme
    // list only while the new value is true.
    minusOneEnabledPref.setOnPreferenceChangeListener(!hasFeedDeps ? (preference, newValue) -> {
      final var builder = new AlertDialog.Builder(getContext());
      builder.setTitle(R.string.google_companion_dialog_title);
      builder.setMessage(R.string.google_companion_dialog_message);
      builder.setPositiveButton(R.string.google_companion_dialog_button,
          (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW)
              .setData(Uri.parse(getString(R.string.google_companion_dialog_url)))));
      builder.create().show();
      return false;
    } : ((preference, newValue) -> {
      minusOneThemePref.setVisible((boolean) newValue);
      return true;
    }));

    // For example, dependencies present but switch off leaves the theme list hidden.
    minusOneThemePref.setVisible(hasFeedDeps && minusOneEnabledPref.isChecked());

    minusOneEnabledPref.setSummary(hasFeedDeps ? R.string.msg_minus_one_on_left
        : R.string.msg_minus_one_on_left_disabled);

    // The install entry is disabled once Sesame is present, and the configuration entry and the
    // three Sesame switches are shown only then.
    sesameInstallPref.setEnabled(!hasSesame);

    sesameConfigPref.setVisible(hasSesame);
    sesameLongpressEnabledPref.setVisible(hasSesame);
    sesameSearchEnabledPref.setVisible(hasSesame);
    sesameWorkspaceSearchEnabledPref.setVisible(hasSesame);
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    addPreferencesFromResource(R.xml.integrations_fragment);

    minusOneEnabledPref =
        findPreference("pref_enable_minus_one");
    minusOneThemePref =
        findPreference("pref_minus_one_theme");

    sesameInstallPref =
        findPreference("pref_sesame_installation");
    sesameConfigPref =
        findPreference("pref_sesame_configuration");
    sesameLongpressEnabledPref =
        findPreference("pref_enable_sesame_longpress");
    sesameSearchEnabledPref =
        findPreference("pref_enable_sesame_search");
    sesameWorkspaceSearchEnabledPref =
        findPreference("pref_enable_sesame_workspace_search");

    sesameInstallPref.setOnPreferenceClickListener(p -> {
      try {
        // First try the Play Store
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ninja.sesame.app.edge")));
      } catch (ActivityNotFoundException e) {
        // If it fails, fall back to browser
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=ninja.sesame.app.edge")));
      }
      // Returning false leaves the preference's default click handling in place.
      return false;
    });

    sesameConfigPref.setOnPreferenceClickListener(p -> {
      try {
        // The intent is bound to the Sesame package; if no activity handles it, the exception is
        // swallowed and the click does nothing.
        startActivity(new Intent("ninja.sesame.app.action.CONFIG_INTEGRATION")
          .setPackage("ninja.sesame.app.edge"));
      }
      catch (ActivityNotFoundException ignored) {}
      return false;
    });
  }

  @Override
  @SuppressLint("ApplySharedPref")
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final var arguments = getArguments();
    final var sharedPrefs = App.getPrefs();

    // The dialog appears only when arguments exist, key_preference_load_start is not set,
    // first_run is true, Sesame is installed, and the swipe-down action is not already
    // sesame_search (it defaults to all_apps).
    if (arguments != null && !arguments.getBoolean("key_preference_load_start", false) &&
        arguments.getBoolean("first_run", false) &&
        Utilities.isSesameInstalled(getContext()) &&
        !"sesame_search".equals(sharedPrefs.getString("pref_home_down_action", "all_apps"))) {
      final var builder = new AlertDialog.Builder(getContext());
      builder.setTitle(R.string.sesame_integration_gesture_request);
      builder.setMessage(R.string.sesame_integration_gesture_request_summary);
      builder.setNegativeButton(android.R.string.cancel, null);
      builder.setPositiveButton(R.string.sesame_integration_gesture_request_change, (d, w) -> {
          // commit writes synchronously rather than with apply, which is why the ApplySharedPref
          // lint warning is suppressed.
          sharedPrefs.edit()
              .putString("pref_home_down_action", "sesame_search")
              .commit();
        });
      builder.create().show();
    }
  }
}
