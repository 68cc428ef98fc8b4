/*
 * Overrides getPackageName from LauncherInfoBase to return one fixed package name string.
 */
package app.fingerprint;

public class TeslaLauncherInfo extends LauncherInfoBase {
    @Override
    public String getPackageName() {
        return "com.teslacoilsw.launcher";
    }
}
