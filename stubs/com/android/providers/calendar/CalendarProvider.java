// Stands in for the system calendar provider behind CalendarContract (authority com.android.calendar),
// which the host has not: calendars and events in a database in memory; an event is its only instance
// (no repeats). Tests and tries register it for CalendarContract.AUTHORITY and insert their calendars and events.
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CalendarProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The data lives in memory only and is lost with this object, unlike the system provider,
        // whose database is on disk.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, calendar_displayName TEXT,"
                + " visible INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT,"
                + " dtstart INTEGER, dtend INTEGER, allDay INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)");
        db.execSQL("CREATE VIEW instances AS SELECT e._id AS _id, e._id AS event_id, e.title AS title,"
                + " e.dtstart AS begin, e.dtend AS end, e.allDay AS allDay, e.calendar_id AS calendar_id,"
                + " c.calendar_displayName AS calendar_displayName, c.visible AS visible"
                + " FROM events e JOIN calendars c ON e.calendar_id = c._id WHERE e.deleted = 0");
        return true;
    }

    /** calendars, events or instances/when/BEGIN/END (the instances that overlap that time). */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        // Any first path segment is taken as the table name, where the system provider throws
        // IllegalArgumentException for an unknown Uri.
        String table = path.get(0);
        List<String> args = new ArrayList<>();
        if ("instances".equals(table)) {
            String range = "begin < ? AND end > ?";
            selection = TextUtils.isEmpty(selection) ? range : "(" + selection + ") AND " + range;
            args.add(path.get(3));
            args.add(path.get(2));
        }
        if (selectionArgs != null) {
            args.addAll(0, Arrays.asList(selectionArgs));
        }
        return db.query(table, projection, selection, args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(uri.getPathSegments().get(0), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(uri.getPathSegments().get(0), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, while the system provider returns a MIME type for each of its tables.
        return null;
    }
}
