/*
 * Draws a clock app's icon bitmap with a white face and two round-capped hands on top. Each draw
 * reads the current time, places the hands from it, and posts the same tick Runnable to redraw
 * when the minute changes. Hiding the drawable removes that pending tick.
 */
package app.fingerprint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;

import com.android.launcher3.FastBitmapDrawable;

import java.util.Calendar;

/**
 * A clock app's icon as a live clock: its icon with a face whose hands show the time of each
 * draw, drawn again at every new minute while shown.
 */
public class DynamicClockDrawable extends FastBitmapDrawable {
    /** The time the hands showed at the last draw. */
    public final Calendar time = Calendar.getInstance();
    private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One Runnable instance, so unscheduleSelf can find and drop the redraw posted before.
     */
    private final Runnable tick = this::invalidateSelf;

    public DynamicClockDrawable(Bitmap icon) {
        super(icon, 0);
        facePaint.setColor(Color.WHITE);
        handPaint.setColor(0xFF202124);
        handPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX(), cy = bounds.exactCenterY();
        float size = Math.min(bounds.width(), bounds.height());
        // The face radius is 0.4 of the shorter side, so the face stays inside bounds that are not
        // square.
        canvas.drawCircle(cx, cy, size * 0.4f, facePaint);
        time.setTimeInMillis(System.currentTimeMillis());
        int minute = time.get(Calendar.MINUTE);
        // Calendar.HOUR runs from 0 to 11, and minutes move the hour hand between marks: at 3:30,
        // hourTurns is (3 + 0.5) / 12 ≈ 0.29 of a turn.
        float hourTurns = (time.get(Calendar.HOUR) + minute / 60f) / 12f;
        handPaint.setStrokeWidth(size * 0.06f);
        drawHand(canvas, cx, cy, hourTurns, size * 0.2f);
        handPaint.setStrokeWidth(size * 0.04f);
        // The minute hand is thinner and longer than the hour hand: 0.04 and 0.3 of the size
        // against 0.06 and 0.2.
        drawHand(canvas, cx, cy, minute / 60f, size * 0.3f);
        // Drawn again when the minute changes.
        unscheduleSelf(tick);
        // The delay is what is left of the current minute: at 42.3 s past the minute the remainder
        // is 42300 ms, so the redraw comes 17700 ms later, right as the next minute starts. The
        // earlier tick is dropped first, so repeated draws leave only one pending.
        scheduleSelf(tick, SystemClock.uptimeMillis() + 60000 - System.currentTimeMillis() % 60000);
    }

    private void drawHand(Canvas canvas, float cx, float cy, float turns, float length) {
        // Turns count clockwise from 12. Sine gives x, and cosine is subtracted from y because
        // canvas y grows downward, so 0.25 of a turn points right.
        double angle = turns * 2 * Math.PI;
        canvas.drawLine(cx, cy, cx + (float) (Math.sin(angle) * length),
                cy - (float) (Math.cos(angle) * length), handPaint);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        if (!visible) {
            // While hidden, no redraw stays pending. The first draw after the icon shows again
            // schedules a new one.
            unscheduleSelf(tick);
        }
        return super.setVisible(visible, restart);
    }
}
