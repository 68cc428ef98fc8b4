/*
 * Starts ProjektLauncher and checks that it registers with LauncherAppState, builds its device
 * profile and core home views, and that App.refreshLauncher replaces it with a new instance that
 * is fully set up.
 */
package projekt.launcher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.launcher3.LauncherAppState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import projekt.launcher.views.CustomScrimView;
import projekt.launcher.views.HotseatPagedView;
import projekt.launcher.views.smartspace.SmartspaceView;

@RunWith(RobolectricTestRunner.class)
public class ProjektLauncherTest {

    @After
    public void tearDown() {
        Steps.reset();
    }

    @Test
    public void startsShowsTheHomeViewsAndRefreshesThroughTheApp() {
        ActivityController<ProjektLauncher> controller = Robolectric.buildActivity(ProjektLauncher.class).setup();
        ProjektLauncher launcher = controller.get();

        // setup() alone registers the activity as LauncherAppState's launcher and gives it a
        // device profile with a hotseat bar of non-zero size.
        assertSame(launcher, LauncherAppState.INSTANCE.mLauncher);
        assertNotNull(launcher.getDeviceProfile());
        assertTrue(launcher.getDeviceProfile().hotseatBarSizePx > 0);
        assertNotNull(launcher.getDragLayer());
        assertNotNull(launcher.getWorkspace());
        assertNotNull(launcher.getHotseat());
        assertTrue(launcher.findViewById(R.id.search_container_workspace) instanceof SmartspaceView);
        assertTrue(launcher.findViewById(R.id.scrim_view) instanceof CustomScrimView);
        assertTrue(launcher.findViewById(R.id.hotseat_pages) instanceof HotseatPagedView);

        // The main thread is idled so that the rebuild completes before LauncherAppState is read
        // again. The registered launcher must then be a different object with its own device
        // profile.
        App.refreshLauncher();
        Steps.idle();

        ProjektLauncher rebuilt = (ProjektLauncher) LauncherAppState.INSTANCE.mLauncher;
        assertNotNull(rebuilt);
        assertNotSame(launcher, rebuilt);
        assertNotNull(rebuilt.getDeviceProfile());
    }
}
