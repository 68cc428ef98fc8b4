/*
 * Drives the launcher activity under Robolectric with native graphics and checks the home screen's
 * own views through pixels, text and started intents. Each test writes its preferences first, and
 * addApp feeds LauncherApps beforehand; launch() then starts ProjektLauncher and waits for the
 * model to bind its apps. Weather tests point the strip at a local WeatherServer through the super
 * prefs and poll with await, because the answer arrives on a worker thread. tearDown stops that
 * server and resets the shared state.
 */
package projekt.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.*;
import android.content.pm.*;
import android.content.res.Resources;
import android.graphics.*;
import android.graphics.drawable.*;
import android.icu.text.DateFormat;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.*;
import android.widget.*;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherState;
import com.android.launcher3.Utilities;
import com.android.launcher3.popup.PopupContainerWithArrow;
import com.android.providers.calendar.CalendarProvider;
import com.android.internal.view.menu.MenuItemImpl;
import com.android.quickstep.TouchInteractionService;
import com.google.android.libraries.launcherclient.ILauncherOverlay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPopupMenu;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.fingerprint.BitmapUtils;
import app.fingerprint.DynamicClockDrawable;
import app.fingerprint.DynamicIconBuilder;
import app.fingerprint.PageIndicator;
import app.fingerprint.WeatherServer;
import projekt.launcher.activities.IntroActivity;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.utils.CustomLauncherAppTransitionManagerImpl;
import projekt.launcher.views.CustomScrimView;
import projekt.launcher.views.HotseatPagedView;
import projekt.launcher.views.smartspace.SmartspaceView;

/** The home screen's smartspace strip, paged dock, scrim, live icons and overview hooks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // views hear that their window is shown only with native graphics
public class HomeScreenTest {
    /**
     * addApp gives this package the DeskClock activity name, and with that pairing the dock shows
     * a live DynamicClockDrawable in clockShowsTimeAndCalendarToday.
     */
    private static final String CLOCK = "com.google.android.deskclock";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Launcher preferences are written before launch() in each test, because the views read them
     * as they are built or refreshed.
     */
    private final SharedPreferences prefs = Utilities.getPrefs(app);
    private ActivityController<ProjektLauncher> controller;
    /**
     * Only startWeather sets this field; null means there is no server to stop.
     */
    private WeatherServer weather;

    @After
    public void tearDown() {
        // Only the weather tests start a server, so the null check lets the other tests use the
        // same tearDown.
        if (weather != null) {
            weather.stop();
        }
        Steps.reset();
    }

    /** An app that LauncherApps lists. */
    private static void addApp(String pkg) {
        Steps.addActivity(pkg, pkg.equals(CLOCK) ? "com.android.deskclock.DeskClock" : pkg + ".Main", null);
    }

    /** Starts the home screen and lets the model bind its apps. */
    private ProjektLauncher launch() {
        // The intro is marked finished before the activity is built. setup() runs the activity
        // through create, start and resume, and idleModel lets the model's bind reach the views
        // before the launcher is returned.
        prefs.edit().putBoolean(IntroActivity.KEY_INTRO_FINISHED, true).apply();
        controller = Robolectric.buildActivity(ProjektLauncher.class).setup();
        Steps.idleModel();
        return controller.get();
    }

    private void startWeather(String city) throws Exception {
        weather = new WeatherServer();
        // weather_url goes into the super prefs, not the launcher prefs, so the strip's fetches
        // reach the local server. The Celsius unit is what makes the expected text read "29°C".
        Utilities.getSuperPrefs(app).edit().putString("weather_url", weather.url()).apply();
        prefs.edit().putBoolean("pref_smartspace_show_weather", true).putString("pref_weather_owm_location", city)
                .putString("pref_temperature_unit", "use_celsius").apply();
    }

    /** Runs the main thread until the condition holds (the weather comes from a worker thread). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 250 times with 20 ms sleeps, about 5 s in all, and idles the main thread
        // each round so that posted results reach the views. The final assert fails the test if
        // the condition never held.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            Steps.idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Bitmap draw(View view, int background) {
        // The bitmap takes the view's current size, so the view must already be laid out.
        // eraseColor fills it first, so every pixel the view leaves untouched keeps the background
        // colour.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(background);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void stripShowsDateAndWeather() throws Exception {
        prefs.edit().putBoolean("pref_smartspace", true).apply();
        startWeather("Madrid");
        SmartspaceView strip = launch().findViewById(R.id.search_container_workspace);

        // With no calendar event the strip stays on one line, and the clock shows today formatted
        // with the locale's "EEEMMMd" skeleton: a weekday, month and day.
        assertFalse(strip.isTwoLines());
        assertEquals(DateFormat.getInstanceForSkeleton("EEEMMMd", Locale.getDefault())
                .format(System.currentTimeMillis()), text(strip, R.id.clock));
        // The weather row stays hidden until the worker thread's fetch returns, so the test waits
        // for it to become visible before reading the text and icon from the server's answer.
        await(() -> strip.titleWeatherContent.getVisibility() == View.VISIBLE);
        assertEquals("29°C", text(strip, R.id.title_weather_text));
        assertEquals(R.drawable.weather_clear, shadowOf(((ImageView) strip.findViewById(R.id.title_weather_icon))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eventAheadShowsTwoLines() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        // Registers the calendar provider under CalendarContract's authority and grants read
        // access, so the strip's event query finds the calendar and event inserted here.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Home");
        long calendarId = ContentUris.parseId(app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, calendar));
        // The event starts one hour (3600000 ms) ahead and lasts 30 minutes (1800000 ms), so it is
        // upcoming and has both a start and an end to show.
        long start = System.currentTimeMillis() + 3600000L;
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, "Dentist");
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, start + 1800000L);
        Uri eventUri = app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        prefs.edit().putBoolean("pref_smartspace", true).putBoolean("pref_smartspace_show_events", true).apply();
        SmartspaceView strip = launch().findViewById(R.id.search_container_workspace);

        // An upcoming event puts the strip on two lines. The title is on top, and below it are the
        // start and end times in the device's 12- or 24-hour format, joined by " - ".
        assertTrue(strip.isTwoLines());
        assertEquals("Dentist", text(strip, R.id.title_text));
        SimpleDateFormat time = new SimpleDateFormat(
                android.text.format.DateFormat.is24HourFormat(app) ? "HH:mm" : "h:mm a", Locale.getDefault());
        assertEquals(time.format(start) + " - " + time.format(start + 1800000L), text(strip, R.id.subtitle_text));

        // an evening event that ends after midnight shows its times; one lasting a day is all-day
        Calendar evening = Calendar.getInstance();
        // Sets 22:00 today, or tomorrow if that time has already passed, so the event is always
        // still ahead.
        evening.set(Calendar.HOUR_OF_DAY, 22);
        evening.set(Calendar.MINUTE, 0);
        if (evening.getTimeInMillis() <= System.currentTimeMillis()) {
            evening.add(Calendar.DAY_OF_MONTH, 1);
        }
        long late = evening.getTimeInMillis();
        event.put(CalendarContract.Events.DTSTART, late);
        // 9000000 ms is 2.5 hours, so the event ends at 00:30 the next day and the subtitle still
        // shows both times. refresh() rereads the calendar after each update.
        event.put(CalendarContract.Events.DTEND, late + 9000000L);
        app.getContentResolver().update(eventUri, event, null, null);
        strip.refresh();
        assertEquals(time.format(late) + " - " + time.format(late + 9000000L), text(strip, R.id.subtitle_text));
        // 86400000 ms is a full day, so the subtitle switches to the all-day text.
        event.put(CalendarContract.Events.DTEND, late + 86400000L);
        app.getContentResolver().update(eventUri, event, null, null);
        strip.refresh();
        assertEquals(app.getString(R.string.smartspace_all_day), text(strip, R.id.subtitle_text));
    }

    @Test
    public void longPressOpensSmartspaceShortcut() {
        prefs.edit().putBoolean("pref_smartspace", true).apply();
        ProjektLauncher launcher = launch();
        SmartspaceView strip = launcher.findViewById(R.id.search_container_workspace);

        assertTrue(strip.performLongClick());
        // The popup holds a single row, the smartspace preferences entry.
        PopupContainerWithArrow popup = PopupContainerWithArrow.getOpen(launcher);
        assertEquals(1, popup.getChildCount());
        assertEquals(app.getString(R.string.smartspace_preferences), ((TextView) popup.getChildAt(0)).getText().toString());
        // an open popup blocks a second one
        assertFalse(strip.performLongClick());

        // Tapping that row starts SettingsActivity with launch_widgets_fragment set to true.
        popup.getChildAt(0).performClick();
        Intent settings = shadowOf(launcher).getNextStartedActivity();
        assertEquals("projekt.launcher.activities.SettingsActivity", settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("launch_widgets_fragment", false));
    }

    @Test
    public void weatherRetryStopsOnceUnregistered() throws Exception {
        prefs.edit().putBoolean("pref_smartspace", true).apply();
        startWeather("Berlin");
        launch();
        // Destroying the launcher leaves no home screen, and a strip inflated on its own is then
        // refreshed. Each await round advances the main looper by one second until the server has
        // seen at least two requests, which shows that the retry runs.
        controller.pause().stop().destroy();
        // with no home screen to hand the weather to, the settings preview's strip retries every second
        SmartspaceView strip = (SmartspaceView) LayoutInflater.from(app).inflate(R.layout.search_container_workspace, null);
        strip.refresh();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return weather.requests.size() >= 2;
        });

        // After unregister, the count is read only once a fetch already under way has had time to
        // end. Fifteen more seconds of looper time, with short real sleeps for the worker thread,
        // must add no request.
        strip.unregister();
        Thread.sleep(300); // a fetch under way ends
        int fetched = weather.requests.size();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Thread.sleep(100);
        }
        assertEquals(fetched, weather.requests.size());
    }

    @Test
    public void textShadowPreference() {
        prefs.edit().putBoolean("pref_smartspace", true).putBoolean("pref_smartspace_text_shadow", true).apply();
        SmartspaceView strip = launch().findViewById(R.id.search_container_workspace);
        // shadowPixels counts pixels darker than the grey background, so a count above zero means
        // the clock text has a shadow. Once the preference is turned off and refresh() applies it,
        // no such pixels remain.
        assertTrue(shadowPixels(strip.clock) > 0);

        prefs.edit().putBoolean("pref_smartspace_text_shadow", false).apply();
        strip.refresh();
        assertEquals(0, shadowPixels(strip.clock));
    }

    /** Pixels darker than the grey behind the white text: its shadow. */
    private static int shadowPixels(View view) {
        // The text is white on grey, so the text itself is never darker than the background and
        // only shadow pixels are counted.
        Bitmap bitmap = draw(view, Color.GRAY);
        int dark = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only the red channel is compared, with a margin of 8. Color.GRAY has red 136, so
                // a pixel counts only when its red is below 128, and pixels within 8 of the grey
                // are ignored.
                dark += Color.red(bitmap.getPixel(x, y)) < Color.red(Color.GRAY) - 8 ? 1 : 0;
            }
        }
        return dark;
    }

    @Test
    public void dockPagesSwipe() {
        // Eight apps against four dock columns: once the dock has two pages, the apps fill both
        // pages with four each.
        for (int i = 0; i < 8; i++) {
            addApp("com.example.app" + i);
        }
        prefs.edit().putInt("pref_hotseat_columns", 4).apply();
        ProjektLauncher launcher = launch();
        HotseatPagedView dock = launcher.findViewById(R.id.hotseat_pages);
        PageIndicator dots = launcher.findViewById(R.id.hotseat_page_indicator);
        // a dock of one page does not scroll
        assertEquals(1, dock.getPageCount());
        swipeLeft(launcher, dock);
        assertEquals(0, dock.getScrollX());

        // A new page count takes effect on the next bind. The model's apps are therefore bound
        // again, and the main thread is idled, before the pages are counted.
        prefs.edit().putInt("pref_hotseat_pages", 2).apply();
        launcher.bindAllApplications(LauncherAppState.INSTANCE.mModel.getAllApps());
        Steps.idle();
        assertEquals(2, dock.getPageCount());
        assertEquals(4, dock.getPageAt(0).getChildCount());
        assertEquals(4, dock.getPageAt(1).getChildCount());
        // The page indicator follows the dock: it shows two dots, and the active dot moves to page
        // 1 after the swipe.
        assertEquals(2, dots.getPageCount());
        swipeLeft(launcher, dock);
        assertEquals(1, dock.getCurrentPage());
        assertEquals(1, dots.getActivePage());

        // A long press on the dock opens a popup menu. Its second item (index 1) is invoked
        // directly, and the activity it starts must resolve to SettingsActivity.
        assertTrue(dock.performLongClick());
        PopupMenu options = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(options);
        // "Home settings" opens Settings.
        shadowOf(launcher).clearNextStartedActivities();
        ((MenuItemImpl) options.getMenu().getItem(1)).invoke();
        Intent settings = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), launcher.getPackageManager()
                .resolveActivity(settings, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        // In overview the long press is refused, and the latest popup menu is still the earlier
        // one, so no new menu was created.
        launcher.setState(LauncherState.OVERVIEW);
        assertFalse(dock.performLongClick());
        assertSame(options, ShadowPopupMenu.getLatestPopupMenu());
    }

    private static void swipeLeft(ProjektLauncher launcher, HotseatPagedView dock) {
        // The swipe runs along the dock's vertical centre in window coordinates, because the
        // events are dispatched to the decor view.
        int[] at = new int[2];
        dock.getLocationInWindow(at);
        float y = at[1] + dock.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = launcher.getWindow().getDecorView();
        // x steps from 250 down to 50 by 20, giving eleven events: a down at 250, nine moves and
        // an up at 50, all stamped with the same time t.
        for (int x = 250; x >= 50; x -= 20) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, x == 250 ? MotionEvent.ACTION_DOWN
                    : x == 50 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Idling for one second lets the page's settle animation run out before the scroll is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dock.computeScroll(); // the scroll moves on as the dock is drawn
        dock.computeScroll();
    }

    @Test
    public void scrimDrawsDockColourShadowAndBlur() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        prefs.edit().putBoolean("pref_dock_background_color_toggle", true).putInt("pref_dock_background_color", Color.BLUE)
                .putBoolean("pages_enable_dock_shadow", true).putBoolean("pages_enable_dock_blur", true).apply();
        ProjektLauncher launcher = launch();
        CustomScrimView scrim = launcher.findViewById(R.id.scrim_view);
        Bitmap drawn = draw(scrim, Color.TRANSPARENT);
        // dockTop is where the dock background begins: the view's height less scrimOffset. Pixels
        // just below it and on the bottom row must be pure blue. Two pixels above it lies the
        // shadow, partly transparent and without blue. The bottom-left pixel is not opaque because
        // the corner is rounded.
        int dockTop = scrim.getHeight() - Math.round(scrim.scrimOffset);

        assertEquals(Color.BLUE, drawn.getPixel(scrim.getWidth() / 2, dockTop + 1));
        assertEquals(Color.BLUE, drawn.getPixel(scrim.getWidth() / 2, scrim.getHeight() - 1));
        int shadow = drawn.getPixel(scrim.getWidth() / 2, dockTop - 2);
        assertTrue(Color.alpha(shadow) > 0 && Color.alpha(shadow) < 255 && Color.blue(shadow) == 0);
        assertTrue(Color.alpha(drawn.getPixel(0, scrim.getHeight() - 1)) < 255); // rounded corner
        // The blur bitmap's height is the hotseat bar plus the all-apps scrim margin, in pixels.
        assertEquals(launcher.getDeviceProfile().hotseatBarSizePx + app.getResources().getDimensionPixelSize(
                R.dimen.all_apps_scrim_margin), scrim.dockBlurBitmap.getHeight());
    }

    @Test
    public void clockShowsTimeAndCalendarToday() throws Exception {
        addApp(CLOCK);
        addApp("com.example.calendar");
        // an icon pack that draws the calendar with a drawable for each day of the month
        String pack = "com.example.iconpack";
        PackageInfo packInfo = new PackageInfo();
        packInfo.packageName = pack;
        shadowOf(app.getPackageManager()).installPackage(packInfo);
        // For getIdentifier, the fake pack's resources return a real drawable id only for "cal_"
        // followed by today's day of month, such as "cal_17" on the 17th, and 0 for any other
        // name. Every drawable they return is plain magenta, so a magenta calendar icon proves
        // that today's entry was used.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        Resources own = app.getResources();
        ShadowPackageManager.resources.put(pack, new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String defPackage) {
                return name.equals("cal_" + today) ? R.drawable.bg_popup : 0;
            }

            @Override
            public Drawable getDrawable(int id, Theme theme) {
                return new ColorDrawable(Color.MAGENTA);
            }
        });
        BitmapUtils handler = LauncherAppState.getInstance(app).getIconsHandler();
        // The calendar's component is mapped to the "cal_" prefix, and that prefix is mapped to
        // the pack; the handler uses this chain to reach the day-numbered drawable.
        handler.iconNames.put(new ComponentName("com.example.calendar", "com.example.calendar.Main").toString(), "cal_");
        handler.iconMap.put("cal_", new DynamicIconBuilder.IconEntry(pack, "cal_"));
        HotseatPagedView dock = launch().findViewById(R.id.hotseat_pages);

        Drawable clock = null, calendar = null;
        // The icon is the top compound drawable (index 1). Of the two dock apps, the
        // DynamicClockDrawable is the clock and the other icon is the calendar.
        for (int i = 0; i < dock.getPageAt(0).getChildCount(); i++) {
            Drawable icon = ((TextView) dock.getPageAt(0).getChildAt(i)).getCompoundDrawables()[1];
            clock = icon instanceof DynamicClockDrawable ? icon : clock;
            calendar = icon instanceof DynamicClockDrawable ? calendar : icon;
        }

        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        calendar.setBounds(0, 0, 100, 100);
        calendar.draw(new Canvas(bitmap));
        assertEquals(Color.MAGENTA, bitmap.getPixel(50, 50));

        // the minute hand points at the current minute; the opposite side of the face stays clear
        Calendar now = Calendar.getInstance();
        clock.setBounds(0, 0, 100, 100);
        clock.draw(new Canvas(bitmap));
        // The minute angle runs clockwise from 12. For example, minute 15 gives π/2, so the point
        // 27 px right of centre, (77, 50), must have the hand's colour, and the opposite point,
        // (23, 50), must be white.
        double angle = now.get(Calendar.MINUTE) / 60.0 * 2 * Math.PI;
        assertEquals(0xFF202124, bitmap.getPixel(50 + (int) Math.round(Math.sin(angle) * 27),
                50 - (int) Math.round(Math.cos(angle) * 27)));
        assertEquals(Color.WHITE, bitmap.getPixel(50 - (int) Math.round(Math.sin(angle) * 27),
                50 + (int) Math.round(Math.cos(angle) * 27)));
    }

    @Test
    public void overviewClosesFeedAndAppClosesIntoIcon() {
        for (int i = 0; i < 4; i++) {
            addApp("com.example.app" + i);
        }
        prefs.edit().putBoolean("pref_smartspace", true).apply();
        // The value starts at -1 so that any closeOverlay call shows up, including one with
        // options 0.
        int[] closed = {-1};
        String feed = "com.google.android.googlequicksearchbox";
        // The overlay intent for the feed package, with this app's package in its data URI, binds
        // to a stub that records the options passed to closeOverlay.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.launcher3.WINDOW_OVERLAY").setPackage(feed).setData(Uri.parse("app://" + app.getPackageName())),
                new ComponentName(feed, feed + ".OverlayService"), new ILauncherOverlay.Stub() {
                    @Override
                    public void closeOverlay(int options) {
                        closed[0] = options;
                    }
                });
        ProjektLauncher launcher = launch();
        // A popup is opened first, so that the overview toggle can be seen closing it.
        assertTrue(launcher.findViewById(R.id.search_container_workspace).performLongClick());
        // While the home screen is shown, the first overview toggle closes the open popup and the
        // feed overlay.
        TouchInteractionService.OverviewProxy recents = Steps.bindRecents();
        recents.onOverviewToggle();
        assertNull(PopupContainerWithArrow.getOpen(launcher));
        assertEquals(601, closed[0]); // animated close of a shown home screen

        assertTrue(launcher.getAppTransitionManager() instanceof CustomLauncherAppTransitionManagerImpl);
        View icon = ((HotseatPagedView) launcher.findViewById(R.id.hotseat_pages)).getPageAt(0).getChildAt(0);
        // Launching an app from the dock leaves the launcher force-invisible, and the next toggle
        // then closes the overlay with options 0.
        icon.performClick();
        assertTrue(launcher.isForceInvisible());
        recents.onOverviewToggle();
        assertEquals(0, closed[0]); // the home screen is hidden behind the app

        // Right after the return to home, the icon is scaled so that its width matches the drag
        // layer's; for example, a 100 px icon on a 1000 px layer has scale 10. One second later
        // the icon is back to scale 1 and the drag layer is fully opaque.
        controller.pause().stop().start();
        assertEquals(launcher.getDragLayer().getWidth() / (float) icon.getWidth(), icon.getScaleX(), 0.01f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, icon.getScaleX(), 0f);
        assertEquals(1f, launcher.getDragLayer().getAlpha(), 0f);
    }

    @Test
    public void appClosesWithoutIconWhenReturnAnimationOff() {
        addApp("com.example.app0");
        addApp("com.example.app1");
        // With the return animation off, the icon is never scaled and the drag layer starts fully
        // transparent.
        prefs.edit().putBoolean("pref_animate_return_to_home", false).apply();
        ProjektLauncher launcher = launch();
        View icon = ((HotseatPagedView) launcher.findViewById(R.id.hotseat_pages)).getPageAt(0).getChildAt(0);
        icon.performClick();

        controller.pause().stop().start();
        assertEquals(1f, icon.getScaleX(), 0f);
        assertEquals(0f, launcher.getDragLayer().getAlpha(), 0f); // the home screen fades in instead
    }
}
