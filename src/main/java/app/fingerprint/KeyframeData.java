/*
 * Mutable holder of one keyframe's index, names, hold flag and value type.
 */
package app.fingerprint;

public class KeyframeData {
    public int index = 0;
    public String interpolatorName;
    public String propertyName;
    public boolean hold;
    public String startName;
    public String endName;
    public KeyframeValue valueType;
}
