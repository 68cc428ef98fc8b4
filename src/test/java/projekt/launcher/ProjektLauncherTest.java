package projekt.launcher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.launcher3.LauncherAppState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProjektLauncherTest {

    @After
    public void tearDown() {
        LauncherAppState.INSTANCE = null;
    }

    @Test
    public void startsRegistersAndRefreshes() {
        ActivityController<ProjektLauncher> controller = Robolectric.buildActivity(ProjektLauncher.class).setup();
        ProjektLauncher launcher = controller.get();

        assertSame(launcher, LauncherAppState.INSTANCE.mLauncher);
        assertNotNull(launcher.getDeviceProfile());
        assertTrue(launcher.getDeviceProfile().hotseatBarSizePx > 0);
        assertNotNull(launcher.getDragLayer());
        assertNotNull(launcher.getWorkspace());
        assertNotNull(launcher.getHotseat());

        launcher.refresh();
        shadowOf(Looper.getMainLooper()).idle();

        ProjektLauncher rebuilt = (ProjektLauncher) LauncherAppState.INSTANCE.mLauncher;
        assertNotNull(rebuilt);
        assertNotSame(launcher, rebuilt);
        assertNotNull(rebuilt.getDeviceProfile());
    }
}
