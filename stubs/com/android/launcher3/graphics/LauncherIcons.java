// Stand-in for Launcher3's LauncherIcons: renders drawables into icon-sized bitmaps.
package com.android.launcher3.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class LauncherIcons implements AutoCloseable {
    private final int mIconSize;

    private LauncherIcons(Context context) {
        mIconSize = Math.round(48 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Always makes a new object, and close does nothing, unlike Launcher3, which hands out pooled
     * instances and puts them back in the pool on close.
     */
    public static LauncherIcons obtain(Context context) {
        return new LauncherIcons(context);
    }

    public Bitmap createIconBitmap(Drawable icon) {
        Bitmap bitmap = Bitmap.createBitmap(mIconSize, mIconSize, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, mIconSize, mIconSize);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The icon cut to the folder shape: a circle, or a rounded square when not round. */
    public Bitmap createFolderMaskIcon(Bitmap icon, boolean onDesktop, boolean round) {
        Bitmap out = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(new BitmapShader(icon, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF bounds = new RectF(0, 0, icon.getWidth(), icon.getHeight());
        float radius = round ? bounds.width() / 2 : bounds.width() / 5;
        new Canvas(out).drawRoundRect(bounds, radius, radius, paint);
        return out;
    }

    @Override
    public void close() {
    }
}
