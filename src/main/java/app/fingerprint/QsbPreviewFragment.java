/*
 * Shows a live preview card of either the hotseat search bar or the workspace smartspace above a
 * preference list, and rebuilds it when related preferences change. onCreate picks the variant
 * from the bundle and caches prefs and context. onCreateView inserts the card and keeps its inner
 * container. onResume and preference changes call refreshWidget, which inflates a fresh widget
 * into that container. While the fragment is shown, the preview holder's elevation is moved onto
 * the card; onPause and onDestroy give it back.
 */
package app.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.android.launcher3.LauncherAppState;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.views.qsb.HotseatQsbWidget;
import projekt.launcher.views.smartspace.SmartspaceView;

public abstract class QsbPreviewFragment extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    public HotseatQsbWidget hotseatQsb;
    public float elevation;
    public boolean isQsb;
    public Context context;
    public SharedPreferences prefs;
    public String extendingClass;
    public SmartspaceView smartspaceView;
    public LinearLayout previewContainer;
    public int previewContainerHeight;

    /**
     * Returns early until onCreateView has set previewContainer. With refreshPreview true it also
     * resizes the card root and hides its progress bar; with false it only swaps the widget at the
     * current card size.
     */
    public final void refreshWidget(boolean refreshPreview) {
        if (previewContainer == null) {
            return;
        }

        // Clearing first keeps exactly one widget in the card across repeated refreshes.
        previewContainer.removeAllViews();

        int layout;
        Context inflationContext;
        Context baseContext = this.context;

        if (isQsb) {
            layout = R.layout.search_container_hotseat;

            // Copies the current configuration with orientation forced to portrait, so the hotseat
            // bar inflates with portrait resources even in landscape.
            Configuration newConfig = new Configuration(getResources().getConfiguration());
            newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
            inflationContext = baseContext.createConfigurationContext(newConfig);
        } else {
            layout = R.layout.search_container_workspace;

            // Uses the launcher instance as context; when it is null, inflation falls back to the
            // fragment's own context.
            inflationContext = LauncherAppState.INSTANCE.mLauncher;
        }

        View widget = View.inflate(inflationContext == null ? getContext() : inflationContext, layout, null);
        // The preview is only shown, so it does not handle taps.
        widget.setClickable(false);

        // The hotseat bar always counts as one line; the smartspace counts two when it reports two
        // lines.
        int lines = 1;
        if (isQsb) {
            hotseatQsb = (HotseatQsbWidget) widget;
            hotseatQsb.refresh();
        } else {
            smartspaceView = (SmartspaceView) widget;
            smartspaceView.refresh();
            lines = smartspaceView.isTwoLines() ? 2 : 1;
        }

        // Example: a widget height of 48px with two lines gives 96px.
        int height = getResources().getDimensionPixelSize(R.dimen.qsb_widget_height) * lines;
        // The widget fills the width.
        ViewGroup.LayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        widget.setLayoutParams(lp);

        // getView() is null before onCreateView returns or after the view is torn down, so the
        // root resize is skipped then.
        if (refreshPreview && getView() != null) {
            Resources res = getResources();
            View container = getView().findViewById(R.id.widget_preview_container_root);

            // The container root's height is the widget height plus the hotseat bottom padding
            // plus the preview bottom margin. The total is kept in previewContainerHeight.
            height = lines * res.getDimensionPixelSize(R.dimen.qsb_widget_height);
            height += res.getDimensionPixelSize(R.dimen.dynamic_grid_hotseat_bottom_padding);
            // Example: one 48px line plus 16px hotseat padding plus 8px bottom margin gives 72px.
            previewContainerHeight = height + res.getDimensionPixelSize(R.dimen.widget_preview_bottom_margin);

            LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, previewContainerHeight);
            container.setLayoutParams(containerLp);

            // The progress bar stays visible until the first full refresh sets a size.
            container.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        }

        previewContainer.addView(widget);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saves the holder's elevation and drops it to zero so the card carries that elevation
        // instead.
        PreviewHolder preview = ((SettingsActivity) getActivity()).getPreviewHolder();
        if (preview != null) {
            elevation = ViewCompat.getElevation(preview.elevatedView);
            preview.elevatedView.setElevation(0.0f);
        }
        ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without a parent, then added at index 0 so it sits above the views built by
        // super.
        View card = inflater.inflate(R.layout.widget_preview_container, null, false);
        TextView cardTitle = card.findViewById(R.id.widget_preview_text);
        previewContainer = card.findViewById(R.id.widget_preview_container);

        // Relies on context set in onCreate, which runs before onCreateView.
        int accentColor = ThemeUtils.getAttrColor(context, R.attr.colorAccent);
        cardTitle.setTextColor(accentColor);

        card.setElevation(elevation);
        if (rootView != null) {
            rootView.addView(card, 0);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the variant key from the saved-state bundle; isQsb is true only when it equals
        // "class_qsb", otherwise the smartspace variant is used.
        Bundle args = savedInstanceState;
        String extendingClassKey = "bundle_extending_class";
        if (args.containsKey(extendingClassKey)) {
            extendingClass = args.getString(extendingClassKey);
        }
        prefs = App.getPrefs();
        context = getContext();
        isQsb = "class_qsb".equals(extendingClass);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshWidget(true);
    }

    @Override
    public void onPause() {
        // Restores the elevation saved in onCreateView, then stops the smartspace view's
        // registration while the fragment is paused.
        PreviewHolder preview = ((SettingsActivity) getActivity()).getPreviewHolder();
        if (preview != null) {
            ViewCompat.setElevation(preview.elevatedView, elevation);
        }
        super.onPause();
        if (smartspaceView != null) {
            smartspaceView.unregister();
        }
    }

    @Override
    public void onDestroy() {
        // Also restores the holder's elevation here in case onPause did not run with a holder
        // present.
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        PreviewHolder preview = ((SettingsActivity) getActivity()).getPreviewHolder();
        if (preview != null) {
            ViewCompat.setElevation(preview.elevatedView, elevation);
        }
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Calendar-related keys refresh with refreshPreview true, recomputing the card height from
        // the widget's line count.
        switch (key) {
            case "pref_calendar_events":
            case "pref_smartspace_show_events":
            case "pref_calendar_events_values":
                refreshWidget(true);
                break;

        }

        // Display keys for weather, time, font, shadow and search bar icons only rebuild the
        // widget and keep the current card height; other keys do nothing.
        switch (key) {
            case "pref_weather_owm_location":
            case "pref_temperature_unit":

            case "pref_smartspace_show_weather":
            case "pref_smartspace_show_date":
            case "pref_smartspace_show_time":

            case "pref_smartspace_text_shadow":
            case "pref_smartspace_font":

            case "pref_show_search_bar_mic":
            case "pref_show_search_bar_colored_g":
            case "pref_show_search_bar_original_g":
                refreshWidget(false);
                break;
        }
    }
}
