package app.fingerprint;

public class ProgressEnabledUpdater implements ContentNamed {
    public final BaseLayer target;
    public final ProgressSource progressSource;

    public ProgressEnabledUpdater(BaseLayer target, ProgressSource progressSource) {
        this.target = target;
        this.progressSource = progressSource;
    }

    @Override
    public void onValueChanged() {
        BaseLayer baseLayer = this.target;
        // Visible only at exactly 1.0f, so 0.999f hides the layer. The layer is invalidated only
        // when visibility actually flips.
        boolean enabled = this.progressSource.getProgressValue() == 1.0f;
        if (enabled != baseLayer.visible) {
            baseLayer.visible = enabled;
            baseLayer.invalidateSelf();
        }
    }
}
