// Stand-in for Launcher3's NinePatchDrawHelper: draws a bitmap stretched through its middle column.
package com.android.launcher3.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class NinePatchDrawHelper {
    public final Rect mSrc = new Rect();
    public final RectF mDst = new RectF();
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    /** Draws the whole bitmap height from top, between left and right. */
    public void draw(Bitmap bitmap, Canvas canvas, float left, float top, float right) {
        mSrc.top = 0;
        mSrc.bottom = bitmap.getHeight();
        mDst.top = top;
        mDst.bottom = top + bitmap.getHeight();
        draw3Patch(bitmap, canvas, left, right);
    }

    /** Draws mSrc's rows into mDst's rows: both halves keep their width, the middle column fills the rest. */
    public void draw3Patch(Bitmap bitmap, Canvas canvas, float left, float right) {
        int width = bitmap.getWidth();
        int mid = width / 2;
        drawColumns(bitmap, canvas, 0, mid, left, left + mid);
        drawColumns(bitmap, canvas, mid, mid + 1, left + mid, right - (width - mid - 1));
        drawColumns(bitmap, canvas, mid + 1, width, right - (width - mid - 1), right);
    }

    private void drawColumns(Bitmap bitmap, Canvas canvas, int srcLeft, int srcRight, float dstLeft, float dstRight) {
        mSrc.left = srcLeft;
        mSrc.right = srcRight;
        mDst.left = dstLeft;
        mDst.right = dstRight;
        canvas.drawBitmap(bitmap, mSrc, mDst, paint);
    }
}
