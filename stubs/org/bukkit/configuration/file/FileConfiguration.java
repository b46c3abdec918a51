/* Stand-in for Bukkit's FileConfiguration: a plug-in's config.yml, read by dotted paths; a path the file lacks
 * is read from the defaults (the config.yml in the plug-in's jar). */
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileConfiguration {
    private final Object values;
    private final Object defaults;

    public FileConfiguration(Object values, Object defaults) {
        this.values = values;
        this.defaults = defaults;
    }

    private static Object find(Object section, String path) {
        for (String key : path.split("\\.")) {
            section = section instanceof Map ? ((Map<?, ?>) section).get(key) : null;
        }
        return section;
    }

    private Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public List<String> getStringList(String path) {
        List<String> strings = new ArrayList<String>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                strings.add(String.valueOf(item));
            }
        }
        return strings;
    }
}
