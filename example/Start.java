/*
 * Boots the app in Robolectric with native graphics, in the same order as a device. It reads the
 * application class, then launches the home activity, then launches a second activity if one is
 * named. It lets the main looper drain, prints every visible non-empty text in the top window, and
 * saves that window as a PNG. Before anything launches, a WeatherServer is started and its url()
 * is stored in the launcher's preferences under weather_url, so the home screen can read it while
 * it is created. The server is stopped at the end.
 */
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.fingerprint.WeatherServer;
import com.android.launcher3.Utilities;
import com.android.providers.calendar.CalendarProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way the device does: the application, then the home screen, then the
 * activity named by -Dactivity. Prints the texts on screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static final String HOME = "projekt.launcher.ProjektLauncher";

    @Test
    public void start() throws Exception {
        // Falls back to the settings activity when no -Dactivity is given. Passing HOME itself
        // launches the home screen alone.
        String name = System.getProperty("activity", "projekt.launcher.activities.SettingsActivity");
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // The calendar and weather stand-ins, for a try of the home screen's smartspace strip
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        WeatherServer weather = new WeatherServer();
        // This has to happen before launch(HOME), because the home screen reads its preferences
        // while it is being created.
        Utilities.getSuperPrefs(RuntimeEnvironment.getApplication()).edit().putString("weather_url", weather.url()).apply();
        Activity activity = launch(HOME);
        // The home activity is left created underneath, and the named activity is built on top of
        // it. Only the last one launched is inspected below.
        if (!HOME.equals(name)) {
            activity = launch(name);
        }
        // Runs everything still queued on the main looper, so work posted during setup has
        // finished before the window is measured and read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // An activity that finished itself during setup is still reported, marked as finishing.
        System.out.println("Activity: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        printTexts(root);
        // A window that was never laid out has width or height 0, which createBitmap rejects.
        // Math.max turns that into a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.DKGRAY); // the wallpaper behind a see-through window
        root.draw(canvas);
        // The path is relative to the working directory. If the target directory does not exist,
        // FileOutputStream throws and the test fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start.png");
        weather.stop();
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(String name) throws ClassNotFoundException {
        // Class.forName throws for an unknown name. The cast is unchecked because of erasure, so a
        // non-Activity class is not rejected at this line.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views are attached to a window.
        return Robolectric.buildActivity(type).setup().get();
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE cuts off its whole subtree. Text inside a hidden parent is
        // never printed, even if the child itself is VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews, buttons among them, print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
