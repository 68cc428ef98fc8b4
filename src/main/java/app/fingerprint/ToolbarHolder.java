/*
 * Plain public fields with no logic; callbackEnabled starts false and the rest null until a caller
 * sets them.
 */
package app.fingerprint;

import android.view.Window;

import androidx.appcompat.widget.Toolbar;

/**
 * A toolbar with its title and the window callback that its menu items reach.
 */
public class ToolbarHolder {
    public Toolbar toolbar;
    public CharSequence title;
    public Window.Callback callback;
    public boolean callbackEnabled;
}
