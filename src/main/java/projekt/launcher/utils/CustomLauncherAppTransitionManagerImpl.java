/*
 * When an app window closes, can play an icon-based animation on the workspace icon stored in the
 * inherited mOpeningView instead of the default closing animation. This happens only if the
 * return-to-home preference is on, the launcher is force-invisible and that icon is not a folder.
 */
package projekt.launcher.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppTransitionManagerImpl;
import com.android.launcher3.folder.FolderIcon;
import com.android.systemui.shared.system.RemoteAnimationTargetCompat;

import projekt.launcher.App;

public class CustomLauncherAppTransitionManagerImpl extends LauncherAppTransitionManagerImpl {
    public final boolean animateReturnToHome;
    public final Launcher launcher;

    public CustomLauncherAppTransitionManagerImpl(Context context) {
        super(context);
        launcher = Launcher.getLauncher(context);
        // Read once, so changing the preference affects only transition managers created
        // afterwards; defaults to true.
        animateReturnToHome = App.getPrefs().getBoolean("pref_animate_return_to_home", true);
    }

    @Override
    public Animator getClosingWindowAnimators(RemoteAnimationTargetCompat[] targetCompats) {
        if (mOpeningView != null) {
            // Looked up by the stored view's tag so the workspace's current view for that item is
            // used; null when the workspace has none.
            final View icon = launcher.getWorkspace().getViewForTag(mOpeningView.getTag());
            // Cleared before any branch, so a stored view drives at most one closing animation.
            mOpeningView = null;
            final boolean shouldAnimateIcon = launcher.isForceInvisible() && animateReturnToHome;
            final boolean isNonFolderIcon = icon != null && !(icon instanceof FolderIcon);
            // Folder icons, a missing icon, a launcher that is not force-invisible or a disabled
            // preference all fall through to the default animation.
            if (shouldAnimateIcon && isNonFolderIcon) {
                final AnimatorSet iconAnim = new AnimatorSet();
                final Rect targetBounds = getWindowTargetBounds(targetCompats);
                playIconAnimators(iconAnim, icon, targetBounds, true);
                iconAnim.play(getOpeningWindowAnimators(icon, targetCompats, targetBounds, true));
                return iconAnim;
            }
        }
        return super.getClosingWindowAnimators(targetCompats);
    }
}
