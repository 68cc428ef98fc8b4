/*
 * Draws the launcher's all-apps scrim and adds up to three dock-area layers on top: a nine-patch
 * shadow along the shelf edge, a solid-color dock background that can have rounded corners, and a
 * blurred strip cut from the wallpaper. The bitmaps are built once, after the first global layout
 * that follows attachment. drawScrim places them on each frame using scrimProgress, scrimOffset
 * and workspacePadding, which updateColors and setInsets keep current. The alpha and
 * wallpaper-offset setters only change paints or state and then invalidate.
 */
package projekt.launcher.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.android.launcher3.DeviceProfile;
import com.android.launcher3.Hotseat;
import com.android.launcher3.Utilities;
import com.android.launcher3.graphics.NinePatchDrawHelper;
import com.android.launcher3.util.UiThreadHelper;

import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.fingerprint.BaseScrimView;
import app.fingerprint.BitmapUtils;

import projekt.launcher.R;

public class CustomScrimView extends BaseScrimView {

    public final float shelfRadius;
    public final Matrix blurMatrix = new Matrix();
    public Bitmap shadowBitmap;
    /**
     * Set by updateColors to zero or below and added to baseY, so a negative progress lifts every
     * dock layer by that many pixels.
     */
    public float scrimProgress;
    public final float blurRadius;
    public Bitmap backgroundBitmap;
    public Bitmap dockBlurBitmap;
    public final int drawerMargin;
    public final Paint blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Kept within 0..1 by setWallpaperOffset and used as the fraction of translationX applied to
     * the blur strip.
     */
    public float wallpaperOffset;
    public final Paint backgroundPaint =
            new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final NinePatchDrawHelper ninePatchHelper = new NinePatchDrawHelper();
    public final Rect insets = new Rect();
    /**
     * Distance from the view bottom to the shelf top in the bottom-dock layout; zero in the
     * vertical-bar layout.
     */
    public float scrimOffset;
    public Hotseat hotseat;
    /**
     * Empty in the bottom-dock layout; in the vertical-bar layout it holds the device workspace
     * padding plus the side insets, with top set to the top inset.
     */
    public final Rect workspacePadding = new Rect();
    public final boolean dockShadowEnabled;

    public CustomScrimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dockShadowEnabled = prefs.getBoolean("pages_enable_dock_shadow", false);
        shelfRadius = getResources().getDimension(R.dimen.shelf_surface_radius);
        blurRadius = getResources().getDimension(R.dimen.all_apps_scrim_blur);
        drawerMargin = getResources().getDimensionPixelSize(R.dimen.all_apps_scrim_margin);
        // loadDrawerBackground must run first, because scrimAlpha is read from the mEndScrim value
        // it may replace.
        loadDrawerBackground();
        scrimAlpha = Color.alpha(mEndScrim);
        updateColors();
    }

    @Override
    public void drawScrim(Canvas canvas) {
        super.drawScrim(canvas);
        // Top edge of the dock layers: with height 2000, progress 0, scrimOffset 264 and top
        // padding 0, baseY is 1736.
        final float baseY = getHeight() + scrimProgress - scrimOffset + workspacePadding.top;
        float contentRight = getWidth() - workspacePadding.right;
        if (dockShadowEnabled && mHasDock) {
            float left = workspacePadding.left - blurRadius;
            float top = baseY - blurRadius;
            float right = contentRight + blurRadius;
            float bottom = getHeight();
            NinePatchDrawHelper patch = ninePatchHelper;
            // With no side padding one nine-patch draw is enough; otherwise the last 5 rows of the
            // shadow bitmap are also stretched from below the top patch down to the view bottom,
            // so the shadow runs along the sides.
            if (workspacePadding.left <= 0 && workspacePadding.right <= 0) {
                patch.draw(shadowBitmap, canvas, left, top, right);
            } else {
                patch.draw(shadowBitmap, canvas, left, top, right);
                final int patchHeight = shadowBitmap.getHeight();
                Rect src = patch.mSrc;
                src.top = patchHeight - 5;
                src.bottom = patchHeight;
                RectF dst = patch.mDst;
                dst.top = top + patchHeight;
                dst.bottom = bottom;
                patch.draw3Patch(shadowBitmap, canvas, left, right);
            }
        }
        if (backgroundBitmap != null) {
            boolean landscapeMode = Utilities.isLandscapeMode();
            boolean seascapeMode = landscapeMode && mLauncher.getDeviceProfile().isSeascape();
            // In landscape the background sits at x 0 for seascape, or else at contentRight minus
            // drawerMargin; in portrait it starts at x 0 and y baseY.
            int x = (int) (seascapeMode ? 0 : (contentRight - drawerMargin));
            float drawX = landscapeMode ? x : 0;
            float drawY = landscapeMode ? 0 : baseY;
            canvas.drawBitmap(backgroundBitmap, drawX, drawY, backgroundPaint);
        }
        if (dockBlurBitmap != null && wallpaperOffset <= 1f) {
            int blurWidth = dockBlurBitmap.getWidth();
            int blurHeight = dockBlurBitmap.getHeight();
            int hotseatWidth = hotseat.getWidth() - hotseat.getPaddingLeft() - hotseat.getPaddingRight();
            int hotseatHeight = hotseat.getHeight() - hotseat.getPaddingTop() - hotseat.getPaddingBottom();
            // The strip is as tall as the shelf, so with scrimOffset 264 and a 264-row strip
            // scaleX is 1.
            float scaleX = scrimOffset / blurHeight;
            float translationX;
            // Cross-multiplied aspect test. With a 1000x250 hotseat and a 1440x264 strip, 250*1440
            // exceeds 264*1000, so translationX is -440, and a wallpaper offset of 0.5 shifts the
            // strip by -220.
            if (hotseatHeight * blurWidth > blurHeight * hotseatWidth) {
                translationX = hotseatWidth - blurWidth;
            } else {
                translationX = 0;
            }
            blurMatrix.reset();
            blurMatrix.setScale(scaleX, 1f);
            blurMatrix.postTranslate(wallpaperOffset * translationX, baseY);
            canvas.drawBitmap(dockBlurBitmap, blurMatrix, blurPaint);
        }
    }

    @Override
    public void onAttachedToWindow(){
        super.onAttachedToWindow();
        // hotseat is set here, before the layout listener calls updateDockBlur, whose bitmap makes
        // drawScrim read hotseat sizes.
        hotseat = mLauncher.getHotseat();
        final ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the bitmaps are built once per attach.
                observer.removeOnGlobalLayoutListener(this);
                float size = shelfRadius + blurRadius;
                RectF rect = new RectF();
                float roundness = squareCorners ? 0 : shelfRadius;
                float offset = blurRadius;
                // With shelfRadius 24 and blurRadius 16, size is 40 and the bitmap is 100x50. The
                // rect spans 16..84, so only the top half of its shadow fits, which is the shelf's
                // top edge.
                int bmpSize = Math.round(size) * 2 + 20;
                Bitmap shadowBitmap = Bitmap.createBitmap(bmpSize, bmpSize / 2, Bitmap.Config.ARGB_8888);
                float pos = offset;
                float len = (size * 2) + 20f - pos;
                rect.set(pos, pos, len, len);
                Canvas c = new Canvas(shadowBitmap);
                Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                shadowPaint.setColor(Color.TRANSPARENT);
                // Two stacked shadow passes, at alpha 61 and then 30, give a darker core that
                // fades outward.
                shadowPaint.setShadowLayer(offset, 0, 0,
                        ColorUtils.setAlphaComponent(Color.BLACK, 61));
                c.drawRoundRect(rect, roundness, roundness, shadowPaint);
                shadowPaint.setShadowLayer(offset, 0, 0,
                        ColorUtils.setAlphaComponent(Color.BLACK, 30));
                c.drawRoundRect(rect, roundness, roundness, shadowPaint);
                // Color.TRANSPARENT has alpha 0, so this branch runs and the CLEAR pass erases the
                // rect's interior, leaving only the shadow halo.
                int backgroundA = Color.alpha(Color.TRANSPARENT);
                if (backgroundA < 255) {
                    shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    shadowPaint.clearShadowLayer();
                    shadowPaint.setColor(Color.BLACK);
                    c.drawRoundRect(rect, roundness, roundness, shadowPaint);
                    shadowPaint.setXfermode(null);
                    shadowPaint.setColor(Color.TRANSPARENT);
                    c.drawRoundRect(rect, roundness, roundness, shadowPaint);
                }
                CustomScrimView.this.shadowBitmap = shadowBitmap;
                boolean dockColorEnabled = prefs.getBoolean("pref_dock_background_color_toggle", false);
                Bitmap backgroundBitmap = null;
                if (dockColorEnabled && mHasDock) {
                    DeviceProfile dp = mLauncher.getDeviceProfile();
                    boolean vertical = dp.isVerticalBarLayout();
                    float radius = getResources().getDimension(R.dimen.shelf_surface_radius);
                    // Shelf thickness is the hotseat width in the vertical-bar layout and its
                    // height otherwise, plus the bottom inset and drawerMargin; the bitmap's width
                    // and height are swapped to match.
                    int shelfHeight = (vertical ? hotseat.getWidth() : hotseat.getHeight())
                            + dp.mInsets.bottom + drawerMargin;
                    int dockColor = prefs.getInt("pref_dock_background_color", Color.WHITE);
                    // DST_OVER puts the background behind whatever the scrim has already drawn,
                    // not over it.
                    backgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
                    backgroundBitmap = Bitmap.createBitmap(vertical ? shelfHeight : getWidth(),
                            vertical ? getWidth() : shelfHeight, Bitmap.Config.ARGB_8888);
                    backgroundBitmap.eraseColor(dockColor);
                    // Square-corner mode keeps the plain filled bitmap; otherwise it is rounded by
                    // shelf_surface_radius and drawn back out as a bitmap.
                    if (!squareCorners) {
                        RoundedBitmapDrawable drawable =
                                RoundedBitmapDrawableFactory.create(getResources(), backgroundBitmap);
                        // Round the corners of the dock background
                        drawable.setCornerRadius(radius);
                        backgroundBitmap = BitmapUtils.toBitmap(drawable);
                    }
                }
                CustomScrimView.this.backgroundBitmap = backgroundBitmap;
                updateDockBlur();
            }
        });
    }

    public void setBackgroundAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        // The shadow nine-patch shares this alpha, so the dock background and its shadow fade
        // together.
        ninePatchHelper.paint.setAlpha(alpha);
        invalidate();
    }

    public void setBlurAlpha(int alpha) {
        blurPaint.setAlpha(alpha);
        invalidate();
    }

    @Override
    public void setInsets(Rect insets) {
        this.insets.set(insets);
        DeviceProfile dp = mLauncher.getDeviceProfile();
        if (dp.isVerticalBarLayout()) {
            workspacePadding.set(dp.workspacePadding);
            workspacePadding.bottom = 0;
            workspacePadding.left += this.insets.left;
            workspacePadding.top = this.insets.top;
            workspacePadding.right += this.insets.right;
            scrimOffset = 0;
        } else {
            // For example, a 200 px hotseat bar, a 48 px bottom inset and a 16 px margin give a
            // scrimOffset of 264.
            float offset = dp.hotseatBarSizePx + insets.bottom + drawerMargin;
            workspacePadding.setEmpty();
            scrimOffset = offset;
        }
        invalidate();
    }

    public void setWallpaperOffset(float offset) {
        // Clamps to 0..1, so 1.4 becomes 1 and -0.2 becomes 0.
        this.wallpaperOffset = Math.max(0f, Math.min(offset, 1f));
        invalidate();
    }

    @Override
    public int blendScrimColor(int targetColor) {
        // targetColor is used as an alpha value on mEndScrim, so it must lie in 0..255 for
        // ColorUtils.setAlphaComponent.
        return ColorUtils.setAlphaComponent(mEndScrim, targetColor);
    }

    @Override
    public void loadDrawerBackground() {
        if (prefs.getBoolean("pref_enable_custom_drawer_background", false)) {
            int drawerOpacityLevel = prefs.getInt("pref_drawer_opacity_level", 0);
            // Level 0 falls back to the resource alpha; otherwise the 0..100 level is scaled to
            // 0..255 and truncated, so 50 gives 127.
            float opacityMultiplier = drawerOpacityLevel == 0 ? getResources().getInteger(R.integer.extracted_color_gradient_alpha) : (int)( drawerOpacityLevel * 2.55);
            mEndScrim = ColorUtils.setAlphaComponent(
                    prefs.getInt("pref_custom_drawer_background_color", Color.WHITE), (int) opacityMultiplier
                    );
        }
    }

    @Override
    public void updateColors() {
        super.updateColors();
        // Positive progress is ignored, so the dock layers never move below their resting
        // position.
        scrimProgress = Math.min(mProgress, 0);
    }

    public void updateDockBlur() {
        // Needs dock blur enabled, blur available and a dock; otherwise the strip is cleared.
        // Every path ends by invalidating.
        if (Utilities.shouldUseDockBlur(mLauncher) && UiThreadHelper.isBlurAvailable() && mHasDock) {
            Bitmap bitmap = UiThreadHelper.getWallpaperBitmap(mLauncher);
            if (bitmap.isRecycled()) {
                dockBlurBitmap = null;
                invalidate();
                return;
            }
            // The blur works on a mutable ARGB_8888 copy, not on the bitmap returned by
            // getWallpaperBitmap.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            UiThreadHelper.blurBitmap(mLauncher, bitmap, prefs.getInt("pages_dock_blur_strength", 50));
            if (bitmap != null) {
                DeviceProfile dp = mLauncher.getDeviceProfile();
                int shelfHeight = dp.hotseatBarSizePx + dp.mInsets.bottom + drawerMargin;
                int blurWidth = bitmap.getWidth();
                int blurHeight = bitmap.getHeight();
                blurPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
                // Keeps only the bottom shelfHeight rows: a 1440x2560 wallpaper with a 264 px
                // shelf gives rows 2296 to 2559.
                dockBlurBitmap = Bitmap.createBitmap(bitmap, 0, blurHeight - shelfHeight, blurWidth, shelfHeight);
            }
        } else {
            dockBlurBitmap = null;
        }
        invalidate();
    }
}
