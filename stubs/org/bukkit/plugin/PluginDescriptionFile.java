/* Stand-in for Bukkit's PluginDescriptionFile: the name and version that a plug-in's plugin.yml gives. */
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile {
    private final String name;
    private final String version;

    public PluginDescriptionFile(Map<String, Object> pluginYml) {
        this.name = String.valueOf(pluginYml.get("name"));
        this.version = String.valueOf(pluginYml.get("version"));
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
