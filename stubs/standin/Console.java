/* Stand-in for the Minecraft (Bukkit) server's console: the host's part. It reads stubs/server.yml, registers the
 * Essentials, PermissionsEx and economy stand-ins, loads Vertex from its plugin.yml as a server loads a plug-in
 * (default target/Vertex.jar, data folder run/plugins/Vertex/), makes the listed players join, then reads lines:
 *   <player> /<command> ...   that player types the command
 *   join <name>               a player of that name joins
 *   quit <player>             that player leaves
 *   tick <n>                  n server ticks pass
 *   show <player>             that player's world, position, game mode and inventory
 * At the end of input it disables Vertex and exits. Messages to players print as [name] text, colour codes as &x;
 * the "Minecraft" logger's lines print as [LEVEL] text. */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.earth2me.essentials.Essentials;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class Console {
    private static final Logger LOG = Logger.getLogger("Minecraft");

    static {
        LOG.setUseParentHandlers(false);
        LOG.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                Bukkit.getServer().print("[" + record.getLevel() + "] " + record.getMessage()
                        + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public final Server server;
    private final JavaPlugin plugin;

    @SuppressWarnings("unchecked")
    public Console(File serverYml, File pluginFile, File runDir, PrintStream out) throws Exception {
        Map<String, Object> settings;
        try (InputStream in = new FileInputStream(serverYml)) {
            settings = new Yaml().load(in);
        }
        server = new Server(settings, out);
        Bukkit.setServer(server);
        server.getPluginManager().addPlugin("Essentials", new Essentials());
        server.getPluginManager().addPlugin("PermissionsEx", new PermissionsEx());
        server.getServicesManager().register(Economy.class, new StandInEconomy(settings));

        URLClassLoader loader = new URLClassLoader(new URL[] { pluginFile.toURI().toURL() }, Console.class.getClassLoader());
        Map<String, Object> pluginYml;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            pluginYml = new Yaml().load(in);
        }
        PluginDescriptionFile description = new PluginDescriptionFile(pluginYml);
        plugin = (JavaPlugin) loader.loadClass((String) pluginYml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, description, new File(runDir, "plugins" + File.separator + description.getName()), pluginFile, loader);
        server.getPluginManager().addPlugin(description.getName(), plugin);
        // Only onEnable is called, whereas a Bukkit server calls onLoad before it.
        plugin.onEnable();

        for (Map.Entry<String, Map<String, Object>> player : ((Map<String, Map<String, Object>>) settings.get("players")).entrySet()) {
            if (!Boolean.FALSE.equals(player.getValue().get("online"))) {
                server.join(player.getKey());
            }
        }
    }

    public void line(String line) {
        String[] words = line.trim().split(" ", 2);
        if (words.length < 2) {
            if (!words[0].isEmpty()) {
                server.print("Type <player> /<command>, join <name>, quit <player>, tick <n> or show <player>.");
            }
            return;
        }
        if (words[0].equals("join")) {
            server.join(words[1]);
            return;
        }
        if (words[0].equals("tick")) {
            server.getScheduler().tick(Integer.parseInt(words[1]));
            return;
        }
        boolean show = words[0].equals("show");
        boolean quit = words[0].equals("quit");
        String name = show || quit ? words[1] : words[0];
        Player player = server.getPlayer(name);
        if (player == null) {
            server.print(name + " is not online.");
        } else if (show) {
            server.print(name + ": " + player.getLocation() + ", " + player.getGameMode() + ", inventory " + player.getInventory());
        } else if (quit) {
            server.quit(player);
        } else {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, words[1]);
            server.getPluginManager().callEvent(event);
            // Nothing here runs plug-in commands, unlike Bukkit, so any command the event leaves
            // uncancelled is reported unknown.
            if (!event.isCancelled()) {
                player.sendMessage("Unknown command. Type \"/help\" for help.");
            }
        }
    }

    public void stop() {
        plugin.onDisable();
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File("stubs/server.yml"), new File(args.length > 0 ? args[0] : "target/Vertex.jar"), new File("run"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            console.line(line);
        }
        console.stop();
    }
}
