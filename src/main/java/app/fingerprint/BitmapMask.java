/*
 * Picks the Porter-Duff transfer mode for drawing with an icon bitmap as a mask by sampling its
 * pixel alpha. The mode defaults to DST_OUT and switches to DST_IN only when a mostly see-through
 * border surrounds an opaque sampled block. The chosen mode and the bitmap are exposed as public
 * fields for callers to draw with.
 */
package app.fingerprint;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

import com.android.launcher3.Utilities;

public class BitmapMask {
    public Bitmap bitmap;
    public Xfermode xfermode;

    public BitmapMask(Bitmap bitmap, IconItem itemInfo) {
        Xfermode tempXfermode;
        boolean borderTransparent;
        this.bitmap = bitmap;
        // Hardware-backed bitmaps cannot be read with getPixels, so no sampling is attempted.
        if (Utilities.ATLEAST_OREO && bitmap.getConfig() == Bitmap.Config.HARDWARE) {
            tempXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        } else if (bitmap.getWidth() < 6 || bitmap.getHeight() < 6) {
            tempXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        } else {
            // Holds the left column, right column, top row and bottom row in that order, 2w + 2h
            // pixels in all, so each corner is counted twice.
            int[] border = new int[((bitmap.getWidth() * 2) + (bitmap.getHeight() * 2))];
            // Stride 1 with a width of 1 writes the column's pixels one after another.
            bitmap.getPixels(border, 0, 1, 0, 0, 1, bitmap.getHeight());
            int rightOffset = bitmap.getHeight();
            bitmap.getPixels(border, rightOffset, 1, bitmap.getWidth() - 1, 0, 1, bitmap.getHeight());
            int topOffset = rightOffset + bitmap.getHeight();
            bitmap.getPixels(border, topOffset, bitmap.getWidth(), 0, 0, bitmap.getWidth(), 1);
            bitmap.getPixels(border, topOffset + bitmap.getWidth(), bitmap.getWidth(), 0, bitmap.getHeight() - 1, bitmap.getWidth(), 1);
            int borderAlpha = 0;
            for (int pixel : border) {
                borderAlpha += Color.alpha(pixel);
            }
            // For a 60x60 bitmap the block is 10x10 starting at (30, 30), so it covers a patch
            // just right of and below the middle.
            int szCenterX = bitmap.getWidth() / 6;
            int szCenterY = bitmap.getHeight() / 6;
            int[] center = new int[(szCenterX * szCenterY)];
            bitmap.getPixels(center, 0, szCenterX, szCenterX * 3, szCenterY * 3, szCenterX, szCenterY);
            int centerAlpha = 0;
            for (int pixel : center) {
                centerAlpha += Color.alpha(pixel);
            }
            // Integer division: an average of 126.9 becomes 126, which still counts as
            // transparent.
            int borderAverage = borderAlpha / border.length;
            PorterDuff.Mode mode = PorterDuff.Mode.DST_OUT;
            borderTransparent = borderAverage < 127;
            // A see-through border around a non-transparent center keeps the shape instead of cutting it out
            if (borderTransparent && centerAlpha / center.length >= 127) {
                mode = PorterDuff.Mode.DST_IN;
            }
            tempXfermode = new PorterDuffXfermode(mode);
        }
        this.xfermode = tempXfermode;
    }
}
