/*
 * Immutable tab description holding a title, a subtitle and a path.
 */
package app.fingerprint;

public class TabSpec {
    public final String title;
    public final String subtitle;
    public final String path;
    public TabSpec(String title, String subtitle, String path, float weight) {
        this.title = title;
        this.subtitle = subtitle;
        this.path = path;
    }
}
