/*
 * Caches the text and image views of one list row, so callers look each view up once per row
 * rather than on every bind.
 */
package app.fingerprint;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.R;

public final class ListItemHolder {
  public final TextView title;
  public final TextView subtitle;
  public final ImageView icon;
  public final ImageView secondaryIcon;
  public final ImageView editIcon;

  public ListItemHolder(View row) {
    title = (TextView) row.findViewById(android.R.id.text1);
    subtitle = (TextView) row.findViewById(android.R.id.text2);
    icon = (ImageView) row.findViewById(android.R.id.icon1);
    secondaryIcon = (ImageView) row.findViewById(android.R.id.icon2);
    // Unlike the other four views, this ID comes from the AppCompat resources rather than the
    // platform's.
    editIcon = (ImageView) row.findViewById(R.id.edit_query);
  }
}
