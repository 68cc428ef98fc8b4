package app.fingerprint;

import android.content.ComponentName;

import java.util.HashSet;
import java.util.Set;

import projekt.launcher.utils.CustomAppFilter;

/**
 * The packages of the apps hidden from the drawer, for the checks of the hidden-apps list.
 */
public class HiddenAppsProvider {
    public final Set<String> hiddenPackages = new HashSet<>();

    public HiddenAppsProvider() {
        reload();
    }

    /**
     * Reads the hidden apps again. They are stored as flattened components; an entry that is not
     * one is taken as a package name.
     */
    public void reload() {
        hiddenPackages.clear();
        for (String app : CustomAppFilter.getHiddenApps()) {
            ComponentName component = ComponentName.unflattenFromString(app);
            hiddenPackages.add(component == null ? app : component.getPackageName());
        }
    }
}
