/*
 * Turns a calendar app's icon into one for today's date. An IconEntry names an icon pack and a
 * drawable prefix. build first looks in that pack for a drawable for today's day. If there is
 * none, it paints the day number over the pack's icon or over a copy of the app's bitmap. Both
 * paths return a FastBitmapDrawable built from a LauncherIcons bitmap or the copy.
 */
package app.fingerprint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.android.launcher3.FastBitmapDrawable;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.graphics.LauncherIcons;

import java.util.Calendar;

/**
 * Builds an icon that shows today's date, for a calendar app that an icon pack marks as one.
 */
public class DynamicIconBuilder {

    /** A calendar of an icon pack: its drawables prefix + day of the month (1 to 31) show each day. */
    public static class IconEntry {
        public final String iconPackPackageName;
        public final String prefix;

        public IconEntry(String iconPackPackageName, String prefix) {
            this.iconPackPackageName = iconPackPackageName;
            this.prefix = prefix;
        }

        /** The pack's drawable for the day, or null when the pack has none. */
        public Drawable getDayDrawable(Context context, int day) {
            // The drawable name is the prefix with the day number appended, so prefix P and day 7
            // look up "P7".
            return LauncherAppState.getInstance(context).getIconsHandler()
                    .getIconPackDrawable(iconPackPackageName, prefix + day);
        }
    }

    public final Context context;

    public DynamicIconBuilder(Context context) {
        this.context = context;
    }

    /**
     * Today's icon of the entry's pack; without one, today's day of the month written over the
     * pack's icon for the app, or over the app's own icon.
     */
    public FastBitmapDrawable build(Bitmap original, Drawable icon, IconEntry entry) {
        // The day of the month in the device's time zone, 1 to 31. It is read once, so the lookup
        // and the drawn text agree.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        Drawable today = entry.getDayDrawable(context, day);
        // LauncherIcons is held only for this build; try-with-resources closes it on either
        // return.
        try (LauncherIcons li = LauncherIcons.obtain(context)) {
            if (today != null) {
                // A day drawable from the pack wins and is used as is, without any text.
                return new FastBitmapDrawable(li.createIconBitmap(today), 0);
            }
            // Without a pack icon, the original is copied as a mutable ARGB_8888 bitmap. Drawing
            // text needs a mutable bitmap, and the copy leaves the original unchanged.
            Bitmap bitmap = icon != null ? li.createIconBitmap(icon) : original.copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextAlign(Paint.Align.CENTER);
            // The text height is 0.4 of the bitmap height, so the number scales with the icon
            // size.
            paint.setTextSize(bitmap.getHeight() * 0.4f);
            // The baseline is placed so the digits are centred vertically. Ascent is negative, so
            // for height 192, ascent -56 and descent 15 the baseline is (192 + 56 - 15) / 2 =
            // 116.5, and the glyphs span 60.5 to 131.5 around 96.
            new Canvas(bitmap).drawText(Integer.toString(day), bitmap.getWidth() / 2f,
                    (bitmap.getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
            return new FastBitmapDrawable(bitmap, 0);
        }
    }
}
