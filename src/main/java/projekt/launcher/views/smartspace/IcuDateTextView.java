/*
 * Shows the current date or time in the smartspace and refreshes it from system time broadcasts.
 * The receiver is registered only while the view is visible and is unregistered when it is hidden.
 * On Nougat and later the framework reports visibility through onVisibilityAggregated, while older
 * platforms reach that method only when the view is detached. Each broadcast calls updateText,
 * which picks an ICU skeleton from three preferences and the system 12/24-hour setting. It then
 * formats the current time and sets it as both the text and the content description.
 */
package projekt.launcher.views.smartspace;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.icu.text.DateFormat;
import android.icu.text.DisplayContext;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import com.android.launcher3.Utilities;

import java.util.Locale;

import projekt.launcher.App;
import projekt.launcher.R;

public class IcuDateTextView extends DoubleShadowTextView {

    /**
     * Cached formatter, rebuilt when it is null or when a skeleton reload is requested.
     */
    public DateFormat dateFormat;
    /**
     * Guards against registering or unregistering timeReceiver twice.
     */
    public boolean registered;

    public final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Minute ticks reuse the cached formatter, while time and time-zone changes pass true
            // so that it is rebuilt.
            updateText(!Intent.ACTION_TIME_TICK.equals(intent.getAction()));
        }
    };

    public IcuDateTextView(Context context) {
        this(context, null);
    }

    public IcuDateTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Older platforms never call onVisibilityAggregated, so detaching reports the view as
        // invisible to release the receiver.
        if (!Utilities.ATLEAST_NOUGAT) {
            onVisibilityAggregated(false);
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        // The superclass method exists only from Nougat on.
        if (Utilities.ATLEAST_NOUGAT) {
            super.onVisibilityAggregated(isVisible);
        }
        // Any IllegalArgumentException from registering or unregistering is swallowed.
        try {
            if (!registered && isVisible) {
                registered = true;
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_TIME_TICK);
                filter.addAction(Intent.ACTION_TIME_CHANGED);
                filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                getContext().registerReceiver(timeReceiver, filter);
                // Fills the text at once instead of waiting up to a minute for the first tick.
                updateText(true);
            } else if (registered && !isVisible) {
                getContext().unregisterReceiver(timeReceiver);
                registered = false;
            }
        } catch (IllegalArgumentException e) {
            // Ignore
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    public void updateText(boolean reloadSkeleton) {
        CharSequence text;
        if (Utilities.ATLEAST_NOUGAT) {
            // Default skeleton: abbreviated weekday, month and day, without the year.
            if (dateFormat == null || reloadSkeleton) {
                dateFormat = DateFormat.getInstanceForSkeleton(
                        getContext().getString(R.string.icu_abbrev_wday_month_day_no_year), Locale.getDefault());
                dateFormat.setContext(DisplayContext.CAPITALIZATION_FOR_STANDALONE);
            }
            SharedPreferences prefs = App.getPrefs();
            boolean showTime = prefs.getBoolean("pref_smartspace_show_time", false);
            boolean showDate = prefs.getBoolean("pref_smartspace_show_date", false);
            boolean showEvents = prefs.getBoolean("pref_smartspace_show_events", false);
            boolean is24hours = android.text.format.DateFormat.is24HourFormat(getContext());
            // Later assignments override earlier ones: with events off and both time and date on,
            // the time-and-date skeleton wins. With events on, the default skeleton stays. These
            // branches rebuild the formatter on every call, including ticks.
            if (showTime && !showEvents) { // 不显示事件时显示时间
                dateFormat = DateFormat.getInstanceForSkeleton(
                        getContext().getString(is24hours ? R.string.icu_abbrev_time : R.string.icu_abbrev_time_12hr),
                        Locale.getDefault());
                dateFormat.setContext(DisplayContext.CAPITALIZATION_FOR_STANDALONE);
            }
            if (showDate && !showEvents) { // 不显示事件时显示日期
                dateFormat = DateFormat.getInstanceForSkeleton(
                        getContext().getString(is24hours ? R.string.icu_abbrev_time_date : R.string.icu_abbrev_time_date_12hr),
                        Locale.getDefault());
                dateFormat.setContext(DisplayContext.CAPITALIZATION_FOR_STANDALONE);
            }
            text = dateFormat.format(System.currentTimeMillis());
        } else {
            // Below Nougat the preferences are ignored and the text always shows an abbreviated
            // weekday and date.
            text = DateUtils.formatDateTime(getContext(),
                    System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
        }
        setText(text);
        // Gives accessibility services the same string that is shown on screen.
        setContentDescription(text);
    }

}
