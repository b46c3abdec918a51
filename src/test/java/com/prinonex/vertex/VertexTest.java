/*
 * Checks Vertex's lifecycle: enabling, which creates the config, registers the commands, reports
 * metrics and may self-update, then disabling. It also covers the join checks and the /vx
 * subcommands. The config() edits before start() take effect at enable. An edit made after start()
 * takes effect only after "/vx reload". Self-update copies the newest release into plugins/update,
 * named after the folder the plugin was loaded from, here "classes".
 */
package com.prinonex.vertex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class VertexTest extends ServerTest {
    @Test
    void enableCreatesTheConfigRegistersCommandsAndDisable() throws Exception {
        // start() returns everything printed while the plugin enabled.
        String started = start();
        assertTrue(new File(run, "plugins/Vertex/config.yml").exists());
        assertTrue(started.contains("[INFO] [Vertex] Creating default config file ..."), started);
        // The count covers every command the plugin registers.
        assertTrue(started.contains("[INFO] [Vertex] Registered 18 commands."), started);
        assertTrue(started.contains("[INFO] [Vertex] Info submitted to mcstats.org"), started);
        assertTrue(started.contains("[INFO] Vertex version 1.0 is now enabled."), started);
        assertTrue(stop().contains("[INFO] Vertex version 1.0 is now disabled."));
    }

    @Test
    void enableKeepsAnEditedConfigAndSelfUpdates() throws Exception {
        // Written before start(), so the plugin finds an existing config and keeps it rather than
        // creating the default.
        config("mcstats: true", "mcstats: false", "self-update: false", "self-update: true");
        String started = start();
        assertFalse(started.contains("Creating default config"), started);
        assertTrue(started.contains("[Vertex] Data was not sent to mcstats.org"), started);
        assertTrue(started.contains("[Vertex] Self-Update enabled."), started);
        // "classes" is the name of the folder the plugin was loaded from, which the download
        // reuses.
        assertTrue(new File(run, "plugins/update/classes").exists());
        // Once the update has been downloaded at enable, no join notice follows.
        assertFalse(started.contains("An update is available"), started);
    }

    @Test
    void joinKicksIllegalNamesAndTellsOfAnUpdate() throws Exception {
        String started = start();
        // Only a player allowed to update sees the notice, which names the newest release, 1.1.
        assertTrue(started.contains("[Steve] &eAn update is available: Vertex-1.1("), started);
        assertFalse(started.contains("[Alex] &eAn update"), started);
        assertTrue(type("join Bad/Name").contains("Bad/Name was kicked: Your name contains illegal characters"));
        // A backslash is refused just like a slash.
        assertTrue(type("join Bad\\Name").contains("Bad\\Name was kicked"));
        String joined = type("join Bob", "Steve /who");
        assertFalse(joined.contains("kicked"), joined);
        // An ordinary name joins and shows in /who, while the kicked names never appear there.
        assertTrue(joined.contains("&fBob") && !joined.contains("Bad"), joined);
    }

    @Test
    void noUpdateNoticeWhenCommandConfirmIsOff() throws Exception {
        config("command-confirm: true", "command-confirm: false");
        assertFalse(start().contains("An update is available"));
    }

    @Test
    void vxShowsBannerHelpAndVersion() throws Exception {
        start();
        assertTrue(type("Herobrine /vx").contains("[Herobrine] &b========Vertex========"));
        String help = type("Alex /vx help");
        assertTrue(help.contains("[Alex] &6/owners&9 Shows the server's owners"), help);
        assertTrue(help.contains("[Alex] &6/regular&9 Tells you how to earn a promotion"), help);
        assertTrue(type("Herobrine /vx help").contains("[Herobrine] &cYou don't have permission."));
        assertTrue(type("Alex /vx version").contains("[Alex] &oVertex version 1.0"));
        assertTrue(type("Alex /vx nonsense").contains("Error: Unrecognized argument."));
    }

    @Test
    void vxReloadRereadsTheEditedConfig() throws Exception {
        start();
        // Edited after start(), so /owners keeps the old answer until a reload.
        config("owners: '&cSteve'", "owners: '&cNotch'");
        assertTrue(type("Alex /owners").contains("[Alex] &cSteve"));
        assertTrue(type("Alex /vx reload").contains("[Alex] &cYou don't have permission"));
        assertTrue(type("Steve /vx reload").contains("[Steve] &oVertex 1.0 Reloaded."));
        assertTrue(type("Alex /owners").contains("[Alex] &cNotch"));
    }

    @Test
    void vxUpdateDownloadsTheReleaseOrNamesTheConfigError() throws Exception {
        start();
        assertEquals("[Alex] &cYou don't have permission.\n", type("Alex /vx update"));
        // The download also works while self-update is off.
        assertTrue(type("Steve /vx update").contains("[Steve] &aSuccess! Updates will apply after a server restart."));
        assertTrue(new File(run, "plugins/update/classes").exists());
        config("self-update: false", "self-update: true");
        // The update command refuses while self-update is on.
        assertTrue(type("Steve /vx reload", "Steve /vx update").contains("Error: Self-Update must be set to false"));
        config("self-update: true", "self-update: false", "command-confirm: true", "command-confirm: false");
        // It also refuses when command-confirm is off.
        assertTrue(type("Steve /vx reload", "Steve /vx update").contains("Error: Command-Confirm is disabled"));
    }
}
