/*
 * Each load parses a fresh list from the string under key, so changes last only through save. A
 * missing key reads as "[]", which gives an empty list.
 */
package app.fingerprint;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import projekt.launcher.App;

/**
 * Keeps a list of drawer tabs as JSON under one preference key.
 */
public class TabsHolder {
    public final String key;

    public TabsHolder(String key) {
        this.key = key;
    }

    public List<Tab> load() {
        List<Tab> tabs = new Gson().fromJson(App.getPrefs().getString(key, "[]"),
                new TypeToken<List<Tab>>() {}.getType());
        // A stored JSON null makes Gson return null, which is replaced by an empty list.
        return tabs != null ? tabs : new ArrayList<>();
    }

    public void save(List<Tab> tabs) {
        App.getPrefs().edit().putString(key, new Gson().toJson(tabs)).apply();
    }
}
