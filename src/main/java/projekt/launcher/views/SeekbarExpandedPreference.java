/*
 * Reads showSeekBarValue from the SeekBarPreference styleable after the superclass has set up the
 * slider; setProgress is just another name for setValue.
 */
package projekt.launcher.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import projekt.launcher.R;

/**
 * A slider setting that shows its current value beside the bar unless the screen sets
 * app:showSeekBarValue="false". Otherwise as SeekbarPreference.
 */
public class SeekbarExpandedPreference extends SeekbarPreference {

    public SeekbarExpandedPreference(Context context) {
        // With null attrs every attribute takes its default, so the value is shown.
        this(context, null);
    }

    public SeekbarExpandedPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        showValue(context, attrs);
    }

    public SeekbarExpandedPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showValue(context, attrs);
    }

    private void showValue(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBarPreference);
        setShowSeekBarValue(a.getBoolean(R.styleable.SeekBarPreference_showSeekBarValue, true));
        // The TypedArray goes back to a shared pool and must not be used after this.
        a.recycle();
    }

    /** Moves the bar to the value and stores it, as setValue does. */
    public void setProgress(int progress) {
        setValue(progress);
    }
}
