/* Stand-in for Bukkit's Plugin: what the server and the libraries ask of any plug-in. */
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
    PluginDescriptionFile getDescription();

    File getDataFolder();
}
