/*
 * Wraps one final reference to the bar view whose elevation is handed over, set at construction.
 */
package app.fingerprint;

import android.view.View;

/**
 * The settings bar above a preview page. Its elevation moves to the preview card while the page
 * shows, so the card reads as part of the bar.
 */
public class PreviewHolder {
    public final View elevatedView;

    public PreviewHolder(View elevatedView) {
        this.elevatedView = elevatedView;
    }
}
