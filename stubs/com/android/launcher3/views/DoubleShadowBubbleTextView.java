// Stand-in for Launcher3's DoubleShadowBubbleTextView: an icon label drawn with an ambient and a key shadow.
package com.android.launcher3.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.launcher3.BubbleTextView;

public class DoubleShadowBubbleTextView extends BubbleTextView {
    public DoubleShadowBubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class ShadowInfo {
        public float ambientShadowBlur;
        public int ambientShadowColor;
        public float keyShadowBlur;
        public float keyShadowOffset;
        public int keyShadowColor;

        /**
         * The attrs and defStyleAttr arguments are ignored and fixed values are used; Launcher3
         * reads these from the ShadowInfo styled attributes.
         */
        public ShadowInfo(Context context, AttributeSet attrs, int defStyleAttr) {
            float density = context.getResources().getDisplayMetrics().density;
            ambientShadowBlur = 2.5f * density;
            ambientShadowColor = 0x33000000;
            keyShadowBlur = 1f * density;
            keyShadowOffset = 0.5f * density;
            keyShadowColor = 0x66000000;
        }

        /** One plain pass is enough when the text is invisible or both shadows are clear. */
        public boolean skipDoubleShadow(TextView view) {
            return Color.alpha(view.getCurrentTextColor()) == 0
                    || Color.alpha(ambientShadowColor) == 0 && Color.alpha(keyShadowColor) == 0;
        }
    }
}
