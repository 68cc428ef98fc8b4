/*
 * A plain data holder that TabsHolder writes to JSON and reads back with Gson. The collections
 * start empty, so a new tab has no null lists or maps.
 */
package app.fingerprint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One tab of the app drawer: its title and the apps, as flattened components, that it holds.
 */
public class Tab {
    public String title;
    public List<String> contents = new ArrayList<>();
    public Map<String, String> attributes = new HashMap<>();
    public Map<String, String> extras = new HashMap<>();

    public void setTitle(String title) {
        this.title = title;
    }
}
