/*
 * Fetches the current conditions for one place and maps them to text and a drawable.
 * getWeatherText builds the request URL from the stored settings, runs it synchronously on a
 * shared OkHttp client, parses the JSON with Gson and remembers the icon code. getWeatherIcon
 * reads that remembered code, so it only reflects a fetch when it is called after getWeatherText
 * on the same instance. Every failure path yields an empty string rather than an exception.
 */
package app.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.android.launcher3.Utilities;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import projekt.launcher.R;

/**
 * The current weather at a place, from OpenWeatherMap's current-weather API: the base address
 * is the weather_url setting, the key the weather_owm_key setting. getWeatherText blocks on
 * the network, so it runs off the main thread.
 */
public class WeatherFetcher {
    /**
     * One client serves all instances, so they share its connection pool. Each call gives up after
     * 10 seconds to connect or 10 seconds to read.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    public final Context context;
    public final String location;
    public final boolean useCelsius;
    /**
     * Written only by getWeatherText after a parsed answer. It is null before that, and
     * getWeatherIcon then shows clouds.
     */
    private String iconCode;

    public WeatherFetcher(Context context, String location, boolean useCelsius) {
        this.context = context;
        this.location = location;
        this.useCelsius = useCelsius;
    }

    /** The temperature at the location, rounded, like "21°C"; empty without a location or an answer. */
    public String getWeatherText() {
        if (TextUtils.isEmpty(location)) {
            return "";
        }
        SharedPreferences settings = Utilities.getSuperPrefs(context);
        // A malformed weather_url makes HttpUrl.parse return null, and the method then gives up
        // with an empty string.
        HttpUrl base = HttpUrl.parse(settings.getString("weather_url", "https://api.openweathermap.org/data/2.5/"));
        if (base == null) {
            return "";
        }
        // With the default base, the place Berlin and Celsius, this yields
        // .../data/2.5/weather?q=Berlin&units=metric&appid= followed by the key. A missing key is
        // sent as an empty appid.
        HttpUrl url = base.newBuilder().addPathSegment("weather")
                .addQueryParameter("q", location)
                .addQueryParameter("units", useCelsius ? "metric" : "imperial")
                .addQueryParameter("appid", settings.getString("weather_owm_key", ""))
                .build();
        // try-with-resources closes the response on every return and exception, which releases the
        // connection.
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return "";
            }
            JsonObject json = new JsonParser().parse(response.body().string()).getAsJsonObject();
            // A body without main or temp throws a RuntimeException here, and the catch below
            // turns it into an empty string. iconCode then keeps its previous value.
            double temperature = json.getAsJsonObject("main").get("temp").getAsDouble();
            JsonArray weather = json.getAsJsonArray("weather");
            iconCode = weather != null && weather.size() > 0
                    ? weather.get(0).getAsJsonObject().get("icon").getAsString() : null;
            // Example: a temp of 21.6 in Celsius rounds to 22 and gives 22°C; a temp of -0.4
            // rounds to 0 and gives 0°C.
            return Math.round(temperature) + (useCelsius ? "°C" : "°F");
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }

    /** The icon of the weather that getWeatherText found (OpenWeatherMap's icon code: 01d, 10n, ...). */
    public Drawable getWeatherIcon() {
        // Only the first two characters pick the drawable, so day and night variants share one:
        // 10n becomes 10 and maps to rain. A null code, a code shorter than two characters, and
        // any group with no case below, such as 02, fall through to clouds.
        String group = iconCode == null || iconCode.length() < 2 ? "" : iconCode.substring(0, 2);
        switch (group) {
            case "01":
                return context.getDrawable(R.drawable.weather_clear);
            case "09":
            case "10":
                return context.getDrawable(R.drawable.weather_rain);
            case "11":
                return context.getDrawable(R.drawable.weather_storm);
            case "13":
                return context.getDrawable(R.drawable.weather_snow);
            case "50":
                return context.getDrawable(R.drawable.weather_mist);
            default:
                return context.getDrawable(R.drawable.weather_clouds);
        }
    }
}
