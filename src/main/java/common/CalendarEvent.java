/*
 * A plain value holder. The constructor wraps epoch milliseconds into Dates and keeps the context.
 * Both formatters are created per instance, for whichever clock the caller picks.
 */
package common;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One coming calendar event as the smartspace strip shows it: its title and its start and end
 * times, in the 24-hour or the 12-hour clock.
 */
public class CalendarEvent {
    public final Context context;
    public final String title;
    public final Date startTime;
    public final Date endTime;
    /**
     * Example: a start at 14:05 reads 14:05 with timeFormat24 and 2:05 PM with timeFormat12, with
     * the marker in the default locale's wording.
     */
    public final DateFormat timeFormat24 = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public final DateFormat timeFormat12 = new SimpleDateFormat("h:mm a", Locale.getDefault());

    public CalendarEvent(Context context, String title, long startTime, long endTime) {
        this.context = context;
        this.title = title;
        this.startTime = new Date(startTime);
        this.endTime = new Date(endTime);
    }
}
