/*
 * RatingBar styled with AppCompat's ratingBarStyle, whose attributes are read into a
 * RatingTileHelper. When that helper holds a sample tile bitmap, the measured width becomes the
 * tile width times the star count.
 */
package app.fingerprint;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.R;

public class TiledRatingBar extends RatingBar {
    public final RatingTileHelper tileHelper = new RatingTileHelper(this);

    public TiledRatingBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.attr.ratingBarStyle);
        this.tileHelper.loadFromAttributes(attributeSet, R.attr.ratingBarStyle);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Bitmap bitmap = this.tileHelper.sampleTile;
        if (bitmap != null) {
            // For example, a 24 px tile with 5 stars asks for 120 px, which resolveSizeAndState
            // fits to the width spec; the height stays as the superclass measured it.
            setMeasuredDimension(View.resolveSizeAndState(bitmap.getWidth() * getNumStars(), widthMeasureSpec, 0), getMeasuredHeight());
        }
    }
}
