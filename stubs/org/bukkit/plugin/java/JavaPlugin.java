/* Stand-in for Bukkit's JavaPlugin: a plug-in loaded from its jar (or classes folder) by the stand-in server, with
 * its data folder and its config.yml, whose defaults are the config.yml inside the jar. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private File file;
    private URLClassLoader loader;
    private FileConfiguration config;

    /** Called by the server that loaded the plug-in, before onEnable. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, File file, URLClassLoader loader) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.file = file;
        this.loader = loader;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    protected File getFile() {
        return file;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        File configFile = new File(dataFolder, "config.yml");
        try (InputStream defaults = loader.findResource("config.yml").openStream()) {
            Object values = null;
            if (configFile.exists()) {
                try (InputStream in = new FileInputStream(configFile)) {
                    values = new Yaml().load(in);
                }
            }
            config = new FileConfiguration(values, new Yaml().load(defaults));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Copies the jar's config.yml into the data folder, unless one is there. */
    public void saveDefaultConfig() {
        File configFile = new File(dataFolder, "config.yml");
        if (configFile.exists()) {
            return;
        }
        try (InputStream in = loader.findResource("config.yml").openStream()) {
            dataFolder.mkdirs();
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
