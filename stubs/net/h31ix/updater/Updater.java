/* Stand-in for the Updater library (net.h31ix.updater), which checks a plug-in's releases on BukkitDev and
 * downloads the newest. Here the releases are the files of the local folder that stubs/server.yml names
 * ("releases:"); a file named <name>-<version>.jar is a release of that version. A download copies the newest
 * release into the server's plugins/update/ folder under the plug-in's jar name, where a server takes it up at
 * its next start. */
package net.h31ix.updater;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class Updater {
    public enum UpdateType {
        /** Checks the version and downloads a newer release. */
        DEFAULT,
        /** Only checks the version. */
        NO_DOWNLOAD,
        /** Downloads the newest release without checking its version. */
        NO_VERSION_CHECK
    }

    public enum UpdateResult {
        SUCCESS, NO_UPDATE, FAIL_NOVERSION, UPDATE_AVAILABLE
    }

    private UpdateResult result = UpdateResult.NO_UPDATE;
    private String latest;
    private long size;

    public Updater(Plugin plugin, String slug, File file, UpdateType type, boolean announce) {
        File[] releases = new File(String.valueOf(Bukkit.getServer().settings.get("releases"))).listFiles();
        File newest = null;
        for (File release : releases == null ? new File[0] : releases) {
            if (newest == null || compare(version(release), version(newest)) > 0) {
                newest = release;
            }
        }
        if (newest == null) {
            result = UpdateResult.FAIL_NOVERSION;
            return;
        }
        latest = newest.getName().replaceFirst("\\.jar$", "");
        size = newest.length();
        if (type != UpdateType.NO_VERSION_CHECK && compare(version(newest), plugin.getDescription().getVersion()) <= 0) {
            return;
        }
        if (type == UpdateType.NO_DOWNLOAD) {
            result = UpdateResult.UPDATE_AVAILABLE;
            return;
        }
        File target = new File(plugin.getDataFolder().getParentFile(), "update" + File.separator + file.getName());
        try {
            target.getParentFile().mkdirs();
            Files.copy(newest.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // A failed copy throws here. The real Updater catches the failure and reports a failed
            // download as its result instead.
            throw new UncheckedIOException(e);
        }
        result = UpdateResult.SUCCESS;
        if (announce) {
            Logger.getLogger("Minecraft").info("[Updater] Downloaded " + latest + " (" + size + " bytes) to " + target);
        }
    }

    private static String version(File release) {
        return release.getName().replaceFirst("\\.jar$", "").replaceFirst(".*-", "");
    }

    /** Compares two versions such as 1.2 and 1.10 part by part, as numbers. */
    private static int compare(String a, String b) {
        String[] as = a.split("\\."), bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int difference = (i < as.length ? Integer.parseInt(as[i]) : 0) - (i < bs.length ? Integer.parseInt(bs[i]) : 0);
            if (difference != 0) {
                return difference;
            }
        }
        return 0;
    }

    public UpdateResult getResult() {
        return result;
    }

    public String getLatestVersionString() {
        return latest;
    }

    public long getFileSize() {
        return size;
    }
}
