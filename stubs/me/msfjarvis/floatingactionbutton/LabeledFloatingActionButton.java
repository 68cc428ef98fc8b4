// Stand-in for the floating actions menu library's labelled button (me.msfjarvis.floatingactionbutton):
// a floating action button whose label is its content description.
package me.msfjarvis.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class LabeledFloatingActionButton extends FloatingActionButton {

    public LabeledFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
