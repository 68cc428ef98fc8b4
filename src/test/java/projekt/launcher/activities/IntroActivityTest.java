/*
 * Tests the first-start intro end to end. The launcher's first start redirects to IntroActivity.
 * The storage card asks for permissions and shows them as granted. The button shows IntroFragment,
 * and after a timed wait the intro finishes and opens the launcher. A second launcher start then
 * goes straight home without the intro.
 */
package projekt.launcher.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.fingerprint.IntroFragment;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.Steps;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    /**
     * Clears static launcher and Settings state so the next test starts cold.
     */
    @After
    public void tearDown() {
        Steps.reset();
    }

    @Test
    public void firstStartWalksTheIntroOnceThenGoesStraightHome() {
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), started.getComponent().getClassName());

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, started).setup().get();
        View granted = intro.findViewById(R.id.granted);
        assertEquals(View.GONE, granted.getVisibility());

        intro.findViewById(R.id.storage_card).performClick();
        // The shadow app must grant both permissions before the result callback arrives, so that
        // any check the activity makes then finds them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Request code 100 comes with both results 0, which is PackageManager.PERMISSION_GRANTED.
        intro.onRequestPermissionsResult(100,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{0, 0});
        assertEquals(View.VISIBLE, granted.getVisibility());
        // Besides the granted mark, the icon picks up a colour-matrix filter once permissions are
        // granted.
        assertTrue(((ImageView) intro.findViewById(R.id.icon)).getColorFilter() instanceof ColorMatrixColorFilter);

        intro.findViewById(R.id.button).performClick();
        Steps.idle();
        assertTrue(intro.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof IntroFragment);
        // Advancing seven seconds of virtual time runs the delayed posts that a plain idle() would
        // leave waiting, and the intro finishes after them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(intro.isFinishing());
        assertEquals(ProjektLauncher.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        // Clearing the recorded starts ensures the next check sees only what the second launcher
        // start does.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ProjektLauncher again = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        // No start means the intro is not shown again once it has been completed.
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
