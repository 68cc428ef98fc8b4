/*
 * The class keeps the last query result in a field. hasEvents always queries again and replaces
 * it, while getEvents and getTitle reuse it and query only the first time. The names from load
 * feed the picker, and the names chosen there narrow each later query by display name.
 */
package app.fingerprint;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.android.launcher3.Utilities;

import common.CalendarEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the coming events from the device's calendars (CalendarContract), for the smartspace
 * strip; the calendars whose names are in pref_calendar_events_values are read, all of them
 * while none is chosen. Without calendar access it finds nothing.
 */
public class CalendarEventsLoader {
    /** How far ahead an event may start to be shown: one day. */
    private static final long LOOK_AHEAD = 24 * 60 * 60 * 1000L;

    public final Context context;
    /**
     * Null until the first query; after that always a list, which may be the unmodifiable empty
     * list.
     */
    private List<CalendarEvent> events;

    public CalendarEventsLoader(Context context) {
        this.context = context;
    }

    /**
     * Checked on every call, so a permission granted or revoked later takes effect on the next
     * load or query.
     */
    private boolean canRead() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The names of the device's calendars, which the events picker offers. */
    public HashSet<String> load() {
        HashSet<String> names = new HashSet<>();
        if (!canRead()) {
            return names;
        }
        // try-with-resources closes the cursor; a null cursor skips the loop and gives an empty
        // set.
        try (Cursor c = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars.CALENDAR_DISPLAY_NAME}, null, null, null)) {
            while (c != null && c.moveToNext()) {
                // Duplicate display names collapse into one entry in the set.
                names.add(c.getString(0));
            }
        }
        return names;
    }

    /** Reads the events again; true when one has not ended yet and starts within a day. */
    public boolean hasEvents() {
        events = query();
        return !events.isEmpty();
    }

    /** The events last read (read now if never), the soonest first. */
    public List<CalendarEvent> getEvents() {
        if (events == null) {
            events = query();
        }
        return events;
    }

    /** The title of the soonest event, empty when there is none. */
    public CharSequence getTitle() {
        List<CalendarEvent> list = getEvents();
        return list.isEmpty() ? "" : list.get(0).title;
    }

    private List<CalendarEvent> query() {
        if (!canRead()) {
            return Collections.emptyList();
        }
        long now = System.currentTimeMillis();
        // The Instances URI takes the window start and end as path segments, so only occurrences
        // overlapping the span from now to one day ahead come back.
        Uri.Builder uri = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(uri, now);
        ContentUris.appendId(uri, now + LOOK_AHEAD);
        Set<String> chosen = Utilities.getPrefs(context).getStringSet("pref_calendar_events_values", null);
        // Ended occurrences are dropped; the first argument fills this placeholder, so it must
        // stay first in args.
        String selection = CalendarContract.Instances.END + " > ?";
        List<String> args = new ArrayList<>();
        args.add(Long.toString(now));
        if (chosen != null && !chosen.isEmpty()) {
            // One placeholder per chosen name, e.g. three names give IN (?,?,?) and args [now, a,
            // b, c].
            selection += " AND " + CalendarContract.Instances.CALENDAR_DISPLAY_NAME + " IN ("
                    + TextUtils.join(",", Collections.nCopies(chosen.size(), "?")) + ")";
            args.addAll(chosen);
        }
        List<CalendarEvent> list = new ArrayList<>();
        // Sorted by start time so index 0 is the soonest, which getTitle relies on.
        try (Cursor c = context.getContentResolver().query(uri.build(),
                new String[]{CalendarContract.Instances.TITLE, CalendarContract.Instances.BEGIN,
                        CalendarContract.Instances.END},
                selection, args.toArray(new String[0]), CalendarContract.Instances.BEGIN + " ASC")) {
            while (c != null && c.moveToNext()) {
                list.add(new CalendarEvent(context, c.getString(0), c.getLong(1), c.getLong(2)));
            }
        }
        return list;
    }
}
