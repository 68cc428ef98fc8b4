/*
 * Keeps a page count, a fractional active page and one paint. setCurrentContainer sets the count
 * and colour, setScroll moves the active position, and each triggers a redraw. onDraw centres the
 * row of dots, drawing the rounded active page at full alpha and the others at a third of it.
 */
package app.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.launcher3.Utilities;

/**
 * A row of dots, one a page, under a paged view; the dot of the page in view is drawn full, the
 * others faint.
 */
public class PageIndicator extends View {

    /** Which paged view the dots follow; the dock's take the dock indicator colour. */
    public enum ContainerType {
        HOTSEAT
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private float activePage;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the number of dots and their colour for the container. */
    public void setCurrentContainer(int pageCount, ContainerType type) {
        SharedPreferences prefs = Utilities.getPrefs(getContext());
        // The custom colour applies only when the type is HOTSEAT and the toggle is on; otherwise
        // the dots are white.
        int color = type == ContainerType.HOTSEAT && prefs.getBoolean("pref_dock_indicator_color_toggle", false)
                ? prefs.getInt("pref_dock_indicator_color", Color.WHITE) : Color.WHITE;
        paint.setColor(color);
        this.pageCount = pageCount;
        invalidate();
    }

    /** Moves the full dot with the scroll: currentScroll of totalScroll pixels. */
    public void setScroll(int currentScroll, int totalScroll) {
        // For example, 5 pages with 600 of 1200 px scrolled gives 0.5 * 4 = 2.0, the third dot; a
        // total of 0 or less keeps the first dot active.
        activePage = totalScroll <= 0 ? 0 : (float) currentScroll / totalScroll * (pageCount - 1);
        invalidate();
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getActivePage() {
        return Math.round(activePage);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A single page needs no dots.
        if (pageCount < 2) {
            return;
        }
        // The radius is a quarter of the height, and centres are 4 radii apart; for example, 5
        // dots in a 400 by 40 px view have radius 10 and gap 40, with the first centre at (400 -
        // 160) / 2 = 120 and the last at 280.
        float radius = getHeight() / 4f;
        float gap = radius * 4;
        float x = (getWidth() - gap * (pageCount - 1)) / 2f;
        int alpha = Color.alpha(paint.getColor());
        for (int i = 0; i < pageCount; i++) {
            // Faint dots use a third of the colour's own alpha, for example 85 of 255; restoring
            // the alpha after each dot keeps the paint at its full colour.
            paint.setAlpha(i == getActivePage() ? alpha : alpha / 3);
            canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, paint);
            paint.setAlpha(alpha);
        }
    }
}
