package app.fingerprint;

import android.app.Activity;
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

    /**
     * The holder of the activity's action bar, or null when it has none.
     */
    public static PreviewHolder get(Activity activity) {
        View bar = activity == null ? null
                : activity.findViewById(androidx.appcompat.R.id.action_bar_container);
        return bar == null ? null : new PreviewHolder(bar);
    }
}
