package app.fingerprint;

/**
 * Weather settings shared by the smartspace pages.
 */
public class WeatherUtils {
    /** The temperature unit shown while none is chosen: the one SearchSettingsFragment works out from the country. */
    public static String getTemperatureUnitPref() {
        return SearchSettingsFragment.getTemperatureUnitPref();
    }
}
