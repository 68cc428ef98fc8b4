/*
 * Holds one mutable ViewGroup reference, the scene root, which other code sets and reads.
 */
package app.fingerprint;

import android.view.ViewGroup;

/**
 * Knows the scene root whose running transitions are kept under it.
 */
public class ItemHolder {
    public ViewGroup sceneRoot;
}
