/*
 * Shows a launcher smartspace bar in one of two forms: a single-line clock with optional weather,
 * or, when calendar access, the preferences and pending events allow, a two-line layout with the
 * next event's title, its time range and weather. update() picks the layout by swapping the
 * content child and re-finding its views through bindViews(), then hands off to bindTitleSection()
 * or bindData(). Each of those starts a new thread to get weather text, then posts the result to
 * the launcher activity's UI thread, or retries through the handler once a second while that
 * activity is absent. The timeReceiver field doubles as the "registered" flag: update() registers
 * a minute tick, unregister() removes it along with every handler post, and window visibility
 * drives both. Long presses open a popup anchored to a hidden dummy icon.
 */
package projekt.launcher.views.smartspace;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.Utilities;
import com.android.launcher3.popup.PopupContainerWithArrow;
import com.android.launcher3.popup.SystemShortcut;
import com.android.launcher3.views.DoubleShadowBubbleTextView;

import app.fingerprint.CalendarEventsLoader;
import app.fingerprint.FontLoader;
import app.fingerprint.SearchSettingsFragment;
import app.fingerprint.SmartspaceShortcut;
import app.fingerprint.WeatherFetcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import projekt.launcher.App;
import projekt.launcher.R;

/**
 * Implements Runnable so update() can be posted to the handler, and cancelled with
 * removeCallbacks(this).
 */
public class SmartspaceView extends FrameLayout
        implements ValueAnimator.AnimatorUpdateListener, Runnable, View.OnClickListener, View.OnLongClickListener
{
    /**
     * Read afresh on every bind, so a changed preference takes effect on the next update() rather
     * than immediately.
     */
    public final SharedPreferences preferences;
    public Context context;
    /**
     * Fixed at construction; update(), bindViews(), bindTitleSection() and bindData() all return
     * at once when it is false.
     */
    public boolean enabled;
    /**
     * Applied only in two-line mode; bindTitleSection() clears the background instead.
     */
    public final int backgroundRes;
    public final OnClickListener calendarClickListener;
    public final OnClickListener weatherClickListener;
    public ViewGroup smartspaceContent;
    public TextView titleText;
    public TextView subtitleText;
    public IcuDateTextView clock;
    public ImageView subtitleIcon;
    public ImageView titleWeatherIcon;
    public ImageView subtitleWeatherIcon;
    public ViewGroup titleWeatherContent;
    public ViewGroup subtitleWeatherContent;
    public View titleSeparator;
    public View subtitleSeparator;
    public TextView titleWeatherText;
    public TextView subtitleWeatherText;
    public BubbleTextView dummyView;
    /**
     * Starts false, so the first update() swaps layouts only when two lines are wanted.
     */
    public boolean twoLines;
    /**
     * Non-null exactly while the tick receiver is registered; the weather retries and
     * onWindowVisibilityChanged test it as the "active" flag.
     */
    public BroadcastReceiver timeReceiver;
    /**
     * Created in the constructor, so it posts to that thread's looper no matter which thread calls
     * postDelayed.
     */
    public final Handler handler;
    public CalendarEventsLoader dataModel;

    public SmartspaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.preferences = App.getPrefs();
        this.context = context;
        SharedPreferences prefs = App.getPrefs();
        // True if either the home-screen or dock preference is on; read once, so toggling them has
        // no effect on an existing view.
        this.enabled = prefs.getBoolean("pref_smartspace", false)
                           || prefs.getBoolean("pref_show_smartspace_in_dock", false);
        // Opens the app named by pref_calendar_app. If the preference is unset, or the package has
        // no launch intent, the tap does nothing, and a missing activity is swallowed too.
        this.calendarClickListener = (View v) -> {
            Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon().appendPath("time");
            ContentUris.appendId(builder, System.currentTimeMillis());
            try {
                PackageManager pm = context.getPackageManager();
                String calendarApp = preferences.getString("pref_calendar_app", null);
                if (calendarApp != null) {
                    Intent launchIntent = pm.getLaunchIntentForPackage(calendarApp);
                    if (launchIntent != null) {
                        // NEW_TASK lets the start work from a non-activity context, and CLEAR_TASK
                        // replaces whatever task the calendar app already had.
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // Gives the launcher helper the target component plus a fallback lambda
                        // that starts the intent directly.
                        Utilities.launchActivity(context, launchIntent.getComponent(), null, () -> {
                            context.startActivity(launchIntent);
                        });
                    }
                }
            } catch (ActivityNotFoundException ex) {
            }
        };
        this.weatherClickListener = (View v) -> {
            // Opens a weather screen through a custom URI scheme; if no activity handles it, the
            // tap silently does nothing.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("dynact://velour/weather/WeatherActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
            }
        };
        this.handler = new Handler();
        this.dataModel = new CalendarEventsLoader(context);
        this.backgroundRes = R.drawable.bg_smartspace;
    }

    private void setCustomColor(View ... views)
    {
        // -1 means no custom color is set. Opaque white is also -1 as an ARGB int, so choosing it
        // leaves the default colors too.
        int customColor = preferences.getInt("pref_smartspace_color", -1);
        if (customColor == -1) {
            return;
        }
        for (View view: views) {
            // Views missing from the currently inflated layout come back null from findViewById
            // and are skipped.
            if (view == null) {
                continue;
            }
            if (view instanceof TextView) {
                ((TextView)view).setTextColor(customColor);
            } else {
                // Views that are not TextViews, such as the separators, get the color as their
                // background instead.
                view.setBackgroundColor(customColor);
            }
        }
    }

    private void setCustomFont(TextView ... views)
    {
        String path = preferences.getString("pref_font_path", "");
        // An empty or unset path falls back to the bundled asset font; otherwise FontLoader loads
        // the chosen file.
        Typeface typeface = !TextUtils.isEmpty(path)
                        ? FontLoader.loadFont(this.context, path, true)
                        : Typeface.createFromAsset(this.context.getAssets(), "fonts/GoogleSans-Regular.ttf");
        for (TextView tv: views) {
            if (tv == null) {
                continue;
            }
            tv.setTypeface(typeface);
        }
    }

    /**
     * Undoes update(): drops the pending runs, the weather retries too, unregisters the tick
     * receiver and marks the clock hidden.
     */
    public void unregister() {
        // A null token removes every pending post: queued update() runs and both kinds of weather
        // retry.
        this.handler.removeCallbacksAndMessages(null);
        if (this.timeReceiver != null) {
            this.context.unregisterReceiver(this.timeReceiver);
            // Cleared so that registerTimeReceiver() registers again later, and pending-retry
            // checks see the view as inactive.
            this.timeReceiver = null;
        }
        this.setClockVisibility(false);
    }

    public final void bindTitleSection()
    {
        if (!this.enabled) {
            return;
        }

        // The single-line form has no background drawable, unlike bindData(), which sets
        // backgroundRes.
        this.setBackgroundResource(0);
        this.clock.setOnClickListener(this.calendarClickListener);
        this.clock.setOnLongClickListener(this);

        // Shadows default to on. When the preference is off, both ambient and key shadow colors
        // become transparent on the weather text and the clock; the casts require those views to
        // be DoubleShadowTextView instances.
        if (!preferences.getBoolean("pref_smartspace_text_shadow", true)) {
            ((DoubleShadowTextView)this.titleWeatherText).shadowInfo.ambientShadowColor = Color.TRANSPARENT;

            DoubleShadowBubbleTextView.ShadowInfo clockShadow = this.clock.shadowInfo;
            clockShadow.ambientShadowColor = Color.TRANSPARENT;
            ((DoubleShadowTextView)this.titleWeatherText).shadowInfo.keyShadowColor = Color.TRANSPARENT;
            clockShadow.keyShadowColor = Color.TRANSPARENT;
        }
        if (!Utilities.ATLEAST_NOUGAT) {
            // Before Nougat the framework does not dispatch onVisibilityAggregated, so the clock
            // is told by hand that it is visible.
            this.clock.onVisibilityAggregated(true);
        }
        // With weather off, the weather block and its separator are hidden and no thread is
        // started.
        if (!this.preferences.getBoolean("pref_smartspace_show_weather", false)) {
            this.titleWeatherContent.setVisibility(GONE);
            this.titleSeparator.setVisibility(GONE);
            return;
        }

        // A new thread is started on every bind, so each update() while weather is on starts one
        // weather lookup off the UI thread.
        new Thread(() -> {
            try {
                // Only the exact value "use_celsius" passes true; any other stored value, or the
                // default from SearchSettingsFragment if it differs, passes false.
                boolean useCelsius = preferences.getString("pref_temperature_unit",
                                                           SearchSettingsFragment.getTemperatureUnitPref())
                                            .equals("use_celsius");
                WeatherFetcher weatherFetcher = new WeatherFetcher(context,
                                                                    preferences.getString("pref_weather_owm_location",
                                                                    "")
                                                                    , useCelsius);
                String weatherText = weatherFetcher.getWeatherText();
                // Empty weather text leaves the weather views in whatever state the layout or an
                // earlier bind left them.
                if (!weatherText.isEmpty()) {
                    // The views may only be touched on the UI thread, and the launcher activity is
                    // used to get there; it is null until the launcher exists.
                    Activity launcher = LauncherAppState.INSTANCE.mLauncher;
                    if (launcher != null) {
                        launcher.runOnUiThread(() -> {
                            SmartspaceView.this.titleSeparator.setVisibility(VISIBLE);
                            SmartspaceView.this.titleWeatherContent.setVisibility(VISIBLE);
                            SmartspaceView.this.titleWeatherContent.setOnClickListener(this.weatherClickListener);
                            SmartspaceView.this.titleWeatherText.setText(weatherText);
                            SmartspaceView.this.titleWeatherIcon.setImageDrawable(weatherFetcher.getWeatherIcon());
                        });
                    } else {
                        // Runs on the worker thread, but the handler was created in the
                        // constructor, so the retry is posted to that thread's looper. It retries
                        // every second until the launcher activity exists, while registered.
                        handler.postDelayed(() -> {
                            if (this.timeReceiver != null) {
                                this.bindTitleSection();
                            }
                        }, 1000L);
                    }
                }
            } catch (Exception e) {
                // Any failure in the lookup is only logged, and the weather block keeps its
                // previous state.
                e.printStackTrace();
            }
        }).start();
    }

    public void registerTimeReceiver()
    {
        // Guards against double registration; the null check is also what update() relies on when
        // it calls this on every run.
        if (this.timeReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            // ACTION_TIME_TICK is broadcast once a minute while the receiver stays registered.
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
            this.timeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only the two-line title is refreshed each minute; the subtitle time range
                    // and weather change only on the next update().
                    if (SmartspaceView.this.twoLines) {
                        SmartspaceView.this.titleText.setText(SmartspaceView.this.dataModel.getTitle());
                    }
                }
            };
            this.context.registerReceiver(this.timeReceiver, intentFilter);
        }
    }

    public void refresh()
    {
        // Rebinds everything, then marks the clock visible again after unregister() had hidden it.
        this.update();
        this.setClockVisibility(true);
    }

    public final void bindData(CalendarEventsLoader dataModel)
    {
        if (!this.enabled) {
            return;
        }

        // The two-line form draws bg_smartspace behind the text.
        this.setBackgroundResource(this.backgroundRes);

        if (!this.preferences.getBoolean("pref_smartspace_text_shadow", true)) {
            ((DoubleShadowTextView)this.titleText).shadowInfo.ambientShadowColor = Color.TRANSPARENT;
            ((DoubleShadowTextView)this.subtitleText).shadowInfo.ambientShadowColor = Color.TRANSPARENT;
            ((DoubleShadowTextView)this.subtitleWeatherText).shadowInfo.ambientShadowColor = Color.TRANSPARENT;

            ((DoubleShadowTextView)this.titleText).shadowInfo.keyShadowColor = Color.TRANSPARENT;
            ((DoubleShadowTextView)this.subtitleText).shadowInfo.keyShadowColor = Color.TRANSPARENT;
            ((DoubleShadowTextView)this.subtitleWeatherText).shadowInfo.keyShadowColor = Color.TRANSPARENT;
        }
        // Precondition: getEvents() must hold at least one event, because only get(0) is read.
        // update() calls this only when hasEvents() is true. The hour count runs from the event's
        // start time, and integer division truncates it. An event from 09:00 to 10:30 gives 1
        // hour, so it shows "09:00 - 10:30". One from midnight to the next midnight gives 24, so
        // it shows the all-day string.
        this.titleText.setText(dataModel.getTitle());
        // A marquee only scrolls when the view is single-line and selected, so all three calls are
        // needed for long titles.
        this.titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        this.titleText.setSelected(true);
        this.titleText.setSingleLine(true);
        // Events lasting 24 hours or more are shown as all-day
        this.subtitleText.setText(
                (dataModel.getEvents().get(0).endTime.getTime()
                           - dataModel.getEvents().get(0).startTime.getTime())
                                / 3600000L
                        < 24L
                ? new StringBuilder()
                          .append((DateFormat.is24HourFormat(dataModel.getEvents().get(0).context)
                                             ? dataModel.getEvents().get(0).timeFormat24
                                             : dataModel.getEvents().get(0).timeFormat12)
                                            .format(
                                                    dataModel.getEvents().get(0).startTime.getTime()))
                          .append(" - ")
                          .append((DateFormat.is24HourFormat(dataModel.getEvents().get(0).context)
                                           ? dataModel.getEvents().get(0).timeFormat24
                                           : dataModel.getEvents().get(0).timeFormat12)
                                          .format(
                                                  dataModel.getEvents().get(0).endTime.getTime()))
                          .toString()
                : dataModel.context.getString(R.string.smartspace_all_day));
        // The calendar icon is set on each bind, in front of the event time.
        this.subtitleIcon.setImageDrawable(this.context.getDrawable(R.drawable.smartspace_calendar));
        // Long presses on the event views open the same popup as the clock, and taps open the
        // calendar app.
        this.titleText.setOnLongClickListener(this);
        this.subtitleText.setOnLongClickListener(this);
        this.subtitleIcon.setOnLongClickListener(this);
        this.titleText.setOnClickListener(this.calendarClickListener);
        this.subtitleText.setOnClickListener(this.calendarClickListener);
        this.subtitleIcon.setOnClickListener(this.calendarClickListener);

        // The same weather flow as bindTitleSection(), filling the subtitle weather views and
        // adding a long-press handler there.
        if (!this.preferences.getBoolean("pref_smartspace_show_weather", false)) {
            this.subtitleWeatherContent.setVisibility(GONE);
            this.subtitleSeparator.setVisibility(GONE);
            return;
        }

        new Thread(() -> {
            boolean useCelsius = preferences.getString("pref_temperature_unit", SearchSettingsFragment.getTemperatureUnitPref())
                                        .equals("use_celsius");
            WeatherFetcher weatherFetcher = new WeatherFetcher(context,
                    preferences.getString("pref_weather_owm_location",
                    "")
                    , useCelsius);
            // Unlike bindTitleSection(), this lookup has no catch around it.
            String weatherText = weatherFetcher.getWeatherText();
            if (!weatherText.isEmpty()) {
                Activity launcher = LauncherAppState.INSTANCE.mLauncher;
                if (launcher != null) {
                    launcher.runOnUiThread(() -> {
                        SmartspaceView.this.subtitleSeparator.setVisibility(VISIBLE);
                        SmartspaceView.this.subtitleWeatherContent.setVisibility(VISIBLE);
                        SmartspaceView.this.subtitleWeatherContent.setOnClickListener(this.weatherClickListener);
                        SmartspaceView.this.subtitleWeatherContent.setOnLongClickListener(this);
                        SmartspaceView.this.subtitleWeatherText.setText(weatherText);
                        SmartspaceView.this.subtitleWeatherIcon.setImageDrawable(weatherFetcher.getWeatherIcon());
                    });
                } else {
                    // Same one-second retry as bindTitleSection, on the constructor thread's
                    // looper. It rebinds the whole two-line section, while registered.
                    this.handler.postDelayed(() -> {
                        if (this.timeReceiver != null) {
                            this.bindData(dataModel);
                        }
                    }, 1000L);
                }
            }
        }).start();
    }

    public void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        // Redraws on every animation frame of a ValueAnimator this view is registered with.
        this.invalidate();
    }

    public void onClick(View view)
    {

    }

    public void onFinishInflate()
    {
        super.onFinishInflate();
        // Binds the views from the inflated XML so they are set before the first update() compares
        // layouts.
        this.bindViews();
        this.dummyView = (BubbleTextView)this.findViewById(R.id.dummyBubbleTextView);
        // The popup needs an ItemInfo on its anchor; this one reports a component in this app's
        // package with an empty class name.
        this.dummyView.setTag(new ItemInfo() {
            public ComponentName getTargetComponent() {
                return new ComponentName(SmartspaceView.this.context, "");
            }
        });
        this.dummyView.setContentDescription("");
    }

    public boolean onLongClick(View view)
    {
        Launcher launcher = Launcher.getLauncher(this.context);
        // If a popup is already open, focus is dropped from the anchor and false is returned, so
        // the long press is not consumed.
        if (PopupContainerWithArrow.getOpen(launcher) != null) {
            this.dummyView.clearFocus();
            return false;
        }
        // Inflated with the drag layer only for layout parameters, not attached; populateAndShow
        // receives it next.
        PopupContainerWithArrow popupContainerWithArrow = (PopupContainerWithArrow)launcher.getLayoutInflater()
                                                                  .inflate(
                                                                          R.layout.popup_container,
                                                                          launcher.getDragLayer(),
                                                                          false
                                                                  );
        List<SystemShortcut> systemShortcuts = new ArrayList<>(1);
        systemShortcuts.add(new SmartspaceShortcut());
        // Anchored at the hidden dummy icon, with two empty lists and SmartspaceShortcut as the
        // only system shortcut.
        popupContainerWithArrow.populateAndShow(this.dummyView,
                Collections.emptyList(),
                Collections.emptyList(),
                systemShortcuts,
                false
        );
        return true;
    }

    public void run()
    {
        // Lets the view itself be posted to the handler as a deferred update().
        this.update();
    }

    /**
     * Shown: binds and starts the ticks unless they run already. Hidden or taken off the window:
     * unregisters, which also stops the weather retries.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != VISIBLE) {
            this.unregister();
        } else if (this.timeReceiver == null) {
            this.refresh();
        }
    }

    public void setPadding(int left, int top, int right, int bottom)
    {
        // Every padding request, whatever its arguments, is replaced with zero on all sides.
        super.setPadding(0, 0, 0, 0);
    }

    public final void update()
    {
        if (!this.enabled) {
            return;
        }

        // All four conditions must hold. For example, with calendar permission granted, events
        // shown, the bar not in the dock and hasEvents() true, the result is two lines; putting
        // the bar in the dock alone drops it to one.
        boolean useTwoLines = ContextCompat.checkSelfPermission(this.context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && this.preferences.getBoolean("pref_smartspace_show_events", true)
                && !this.preferences.getBoolean("pref_show_smartspace_in_dock", false)
                && this.dataModel.hasEvents();
        if (this.twoLines != useTwoLines) {
            this.twoLines = useTwoLines;
            // The old content's position is recorded so the new layout goes back at the same child
            // index; if it is not a child, the index is -1 and addView appends.
            int indexOfChild = this.indexOfChild(this.smartspaceContent);
            this.removeView(this.smartspaceContent);
            final LayoutInflater inflater = LayoutInflater.from(this.context);
            int layoutId;
            if (this.twoLines) {
                layoutId = R.layout.smartspace_twolines;
            } else {
                layoutId = R.layout.smartspace_singleline;
            }
            // Inflated against this view for layout parameters but attached manually, and then
            // every view field is re-bound from the new content.
            this.addView(inflater.inflate(layoutId, this, false), indexOfChild);
            this.bindViews();
        }
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
        if (this.twoLines) {
            this.bindData(this.dataModel);
        } else {
            this.bindTitleSection();
        }
        // Drops pending posted runs of this view; weather retries are separate lambdas and stay
        // queued.
        this.handler.removeCallbacks(this);
        // Registers the minute tick on the first run only, which also marks the view active for
        // the retries.
        this.registerTimeReceiver();
    }

    public final void setClockVisibility(boolean visible)
    {
        // Only needed before Nougat, where the clock learns it is shown only while the single-line
        // layout is active; on newer versions this does nothing.
        if (!Utilities.ATLEAST_NOUGAT && this.clock != null) {
            this.clock.onVisibilityAggregated(visible && !this.twoLines);
        }
    }

    public boolean isTwoLines()
    {
        return this.twoLines;
    }

    public final void bindViews()
    {
        if (!this.enabled) {
            return;
        }

        this.titleText = (TextView)this.findViewById(R.id.title_text);
        this.subtitleText = (TextView)this.findViewById(R.id.subtitle_text);
        this.subtitleIcon = (ImageView)this.findViewById(R.id.subtitle_icon);
        this.titleWeatherIcon = (ImageView)this.findViewById(R.id.title_weather_icon);
        this.subtitleWeatherIcon = (ImageView)this.findViewById(R.id.subtitle_weather_icon);
        this.smartspaceContent = (ViewGroup)this.findViewById(R.id.smartspace_content);
        this.titleWeatherContent = (ViewGroup)this.findViewById(R.id.title_weather_content);
        this.subtitleWeatherContent = (ViewGroup)this.findViewById(R.id.subtitle_weather_content);
        this.titleWeatherText = (TextView)this.findViewById(R.id.title_weather_text);
        this.subtitleWeatherText = (TextView)this.findViewById(R.id.subtitle_weather_text);
        // The current clock is told it is hidden before the field is replaced, and then the newly
        // found clock is told it is visible.
        this.setClockVisibility(false);
        this.clock = (IcuDateTextView)this.findViewById(R.id.clock);
        this.setClockVisibility(true);
        this.titleSeparator = this.findViewById(R.id.title_sep);
        this.subtitleSeparator = this.findViewById(R.id.subtitle_sep);
        // Custom colors apply only when the toggle is on and pref_smartspace_color is not -1.
        if (this.preferences.getBoolean("pref_smartspace_color_toggle", false)) {
            this.setCustomColor(
                    new View[] {
                            this.titleText,
                            this.subtitleText,
                            this.titleWeatherText,
                            this.subtitleWeatherText,
                            this.clock,
                            this.titleSeparator,
                            this.subtitleSeparator
                    }
            );
        }
        // The font is applied when pref_smartspace_font is false, using either the path font or
        // the bundled default.
        if (!this.preferences.getBoolean("pref_smartspace_font", false)) {
            this.setCustomFont(new TextView[] {
                    this.titleText,
                    this.subtitleText,
                    this.titleWeatherText,
                    this.subtitleWeatherText,
                    this.clock
            });
        }
    }
}
