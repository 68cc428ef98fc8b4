/*
 * An abstract launcher description whose one required member is its package name.
 */
package app.fingerprint;

/**
 * Describes a launcher by its package name.
 */
public abstract class LauncherInfoBase {
    public abstract String getPackageName();
}
