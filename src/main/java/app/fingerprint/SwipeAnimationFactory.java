/*
 * Sole AnimationFactory instance, which passes the duration and transition type unchanged to
 * WindowTransformSwipeHandler's static default controller builder; the private constructor keeps
 * INSTANCE unique.
 */
package app.fingerprint;

import com.android.quickstep.ActivityControlHelper;
import com.android.quickstep.WindowTransformSwipeHandler;

public final class SwipeAnimationFactory implements ActivityControlHelper.AnimationFactory {

    public static final SwipeAnimationFactory INSTANCE = new SwipeAnimationFactory();

    private SwipeAnimationFactory() {}

    @Override
    public final void createActivityController(long duration, int transitionType) {
        WindowTransformSwipeHandler.createDefaultActivityController(duration, transitionType);
    }
}
