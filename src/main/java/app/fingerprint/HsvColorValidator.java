package app.fingerprint;

public final class HsvColorValidator {
    /**
     * Expects hue in degrees, then saturation and value from 0 to 1. Boundaries are inclusive: a
     * value of exactly 0.95 is rejected.
     */
    public boolean isAcceptableColor(float[] hsv) {
        // Reject colors whose value is very high (>= 0.95) or very low (<= 0.05)
        if (!(hsv[2] >= 0.95f) && !(hsv[2] <= 0.05f)) {
            // Reject hues between 10 and 37 with saturation at most 0.82
            if (!(hsv[0] >= 10.0f && hsv[0] <= 37.0f && hsv[1] <= 0.82f)) {
                return true;
            }
        }
        return false;
    }
}
