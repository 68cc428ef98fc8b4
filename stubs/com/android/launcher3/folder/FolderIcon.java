// Stand-in for Launcher3's FolderIcon: a folder on the home screen, its preview and its name.
package com.android.launcher3.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.android.launcher3.BubbleTextView;

public class FolderIcon extends FrameLayout {
    public final BubbleTextView mFolderName;
    private boolean mTakingScreenshot;

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFolderName = new BubbleTextView(context, null);
        addView(mFolderName, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /** While a picture of the folder is taken, its pressed and focused highlights are left out. */
    public void setTakingScreenshot(boolean takingScreenshot) {
        mTakingScreenshot = takingScreenshot;
        setPressed(false);
        refreshDrawableState();
    }

    @Override
    public boolean isPressed() {
        return !mTakingScreenshot && super.isPressed();
    }
}
