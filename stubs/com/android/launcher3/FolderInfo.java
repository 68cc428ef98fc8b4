// Stand-in for Launcher3's FolderInfo: a folder on the home screen with its title and stored icon.
package com.android.launcher3;

import android.graphics.Bitmap;

public class FolderInfo extends ItemInfo {
    public Bitmap folderIcon;

    public void setTitle(CharSequence title) {
        this.title = title;
    }
}
