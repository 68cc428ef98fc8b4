/*
 * A preference holding a persisted boolean checked state, which it shows only by showing or hiding
 * its widget frame. setChecked stores the value and rebinds only when it changes.
 * onSetInitialValue loads the stored value, falling back to the XML default that onGetDefaultValue
 * reads.
 */
package projekt.launcher.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

public class ButtonPreference extends Preference {

    /**
     * Starts false, so an initial value of false makes setChecked a no-op and nothing is written.
     */
    public boolean checked = false;

    public ButtonPreference(Context context) {
        this(context, null);
    }

    public ButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ButtonPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setChecked(boolean checked) {
        // Skips persisting and the rebind when the value is unchanged.
        if (this.checked != checked) {
            this.checked = checked;
            persistBoolean(checked);
            notifyChanged(); // Update UI
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // A missing default value attribute means false.
        return a.getBoolean(index, false);
    }

    /** The checked state is loaded from the preference's key. */
    @Override
    protected void onSetInitialValue(Object defaultValue) {
        // A default that is not a Boolean, including null, counts as false.
        setChecked(getPersistedBoolean(defaultValue instanceof Boolean && (Boolean) defaultValue));
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        ViewGroup widgetFrame = (ViewGroup) holder.findViewById(android.R.id.widget_frame);
        if (widgetFrame != null) {
            // Uses GONE rather than INVISIBLE, so the frame takes no space when unchecked.
            widgetFrame.setVisibility(checked ? View.VISIBLE : View.GONE);
        }
    }
}
