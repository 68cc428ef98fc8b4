/*
 * Array adapter over fixed CharSequence items whose ids are their list positions.
 */
package app.fingerprint;

import android.content.Context;
import android.widget.ArrayAdapter;

public class CharSequenceAdapter extends ArrayAdapter<CharSequence> {

    public CharSequenceAdapter(Context context, int resource, int textViewResourceId, CharSequence[] items) {
        super(context, resource, textViewResourceId, items);
    }

    @Override
    public long getItemId(int position) {
        // Ids stay stable only while the item array keeps its order.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

}
