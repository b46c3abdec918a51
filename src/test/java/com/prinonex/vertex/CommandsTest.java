/*
 * Drives Vertex's player commands through the server console and checks the chat lines each player
 * gets. Each test calls start() and then type() with lines such as "Steve /new Alex" (a player
 * typing a command) or "show Alex" (the console printing a player's state), and matches the
 * returned text. In that text each line a player receives is prefixed by their name in brackets,
 * and colour codes appear as &x. The players' permissions, worlds, AFK and hidden states come from
 * the server setup, and the tests see them only through their effects: Steve may act on others,
 * Alex only on himself, and Herobrine has none of these permissions.
 */
package com.prinonex.vertex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Each test starts its own server in a fresh temporary folder, so no state carries over between
 * tests.
 */
class CommandsTest extends ServerTest {
    /**
     * Kept with & codes because the server prints every section sign as &.
     */
    private static final String NO_PERMISSION = "&cYou don't have permission.";

    @Test
    void newFillsTheInventoryWithTheConfigItems() throws Exception {
        // Must come first: type() uses the console that start() creates.
        start();
        assertTrue(type("Alex /new").contains("[Alex] &0[&6Vertex&0]&3 Your inventory has been reset."));
        assertTrue(type("show Alex").contains("inventory [1 COMPASS, 1 WOOD_AXE]"));
        // type() returns the output of all its lines together, so both players' messages and the
        // show output land in one string.
        String other = type("Steve /new Alex", "show Alex");
        assertTrue(other.contains("[Alex] &0[&6Vertex&0]&3 Your inventory has been reset."), other);
        assertTrue(other.contains("[Steve] &0[&6Vertex&0]&eAlex's &3inventory has been reset."), other);
        assertTrue(other.contains("inventory [1 COMPASS, 1 WOOD_AXE]"), other);
    }

    @Test
    void newKeepsTheInventoryWhenClearInventoryIsOff() throws Exception {
        // Runs before start() so the plugin loads the edited file. Turning clear-inventory off
        // makes a second /new add to the inventory instead of replacing it. Raising the axe count
        // from 1 to 3 tells the config's items apart from defaults: two resets give 1 COMPASS, 3
        // WOOD_AXE twice.
        config("clear-inventory: true", "clear-inventory: false", "- WOOD_AXE 1", "- WOOD_AXE 3");
        start();
        assertTrue(type("Alex /new", "Alex /new", "show Alex").contains("inventory [1 COMPASS, 3 WOOD_AXE, 1 COMPASS, 3 WOOD_AXE]"));
    }

    @Test
    void newRefusesWithoutPermissionAPlayerNotOnlineAndTooManyArguments() throws Exception {
        start();
        // Herobrine lacks the permission for /new itself, while Alex has it only for himself, so
        // naming another online player is also refused.
        assertTrue(type("Herobrine /new").contains("[Herobrine] " + NO_PERMISSION));
        assertTrue(type("Alex /new Steve").contains("[Alex] " + NO_PERMISSION));
        // Too many arguments means more than one name after the command.
        assertTrue(type("Steve /new jeb_").contains("[Steve] &cError: &ejeb_&c is not online."));
        assertTrue(type("Steve /new Alex Notch").contains("[Steve] &cError: Too many arguments."));
    }

    @Test
    void gameModeCommandsChangeTheAskingPlayersMode() throws Exception {
        start();
        assertTrue(type("Steve /c").contains("[Steve] &0[&6Vertex&0]&3 Your gamemode has been changed to &ecreative."));
        // A second /c leaves the mode unchanged and only reports it.
        assertTrue(type("Steve /c").contains("[Steve] &0[&6Vertex&0]&3 You already have &ecreative &3gamemode silly!"));
        assertTrue(type("show Steve").contains("CREATIVE"));
        assertTrue(type("Steve /s", "show Steve").contains("SURVIVAL"));
        assertTrue(type("Steve /a", "show Steve").contains("ADVENTURE"));
        assertTrue(type("Herobrine /s").contains("[Herobrine] " + NO_PERMISSION));
    }

    @Test
    void gameModeCommandsChangeAnotherPlayersMode() throws Exception {
        start();
        String changed = type("Steve /a Alex", "show Alex");
        assertTrue(changed.contains("[Alex] &0[&6Vertex&0]&3 Your gamemode has been changed to &eadventure"), changed);
        assertTrue(changed.contains("[Steve] &0[&6Vertex&0]&3 &eAlex&3's gamemode has been changed to &eadventure."), changed);
        assertTrue(changed.contains("ADVENTURE"), changed);
        // Setting another player to the mode they already have is reported to the sender and
        // changes nothing.
        assertTrue(type("Steve /a Alex").contains("[Steve] &0[&6Vertex&0]&e Alex&3 already has&e adventure&3 gamemode."));
        assertTrue(type("Steve /s jeb_").contains("[Steve] &cError: &ejeb_&c is not online."));
        assertTrue(type("Alex /s Steve").contains("[Alex] " + NO_PERMISSION));
        assertTrue(type("Steve /c Alex Notch").contains("[Steve] &cError: Too many arguments."));
    }

    @Test
    void gameModeListsShowAfkAndHiddenPrefixesAndThePermissionsExColour() throws Exception {
        start();
        // assertEquals proves that an empty list prints only the count line, with no line of
        // names.
        assertEquals("[Steve] &9There is currently &c0&9 players in &eadventure&9 gamemode.\n", type("Steve /a list"));
        // Puts two players into adventure so the list has entries; their output is not checked.
        type("Steve /a Herobrine", "Steve /a Notch");
        String adventure = type("Steve /a list");
        assertTrue(adventure.contains("[Steve] &9There is currently &c2&9 players in &eadventure&9 gamemode."), adventure);
        // The tag colour (8 for hidden, 7 for AFK) is fixed, and the colour after it comes from
        // each player's prefix. Steve sees the hidden player because he has the permission for
        // that.
        assertTrue(adventure.contains("[Steve] &8[Hidden]&8Herobrine&f, &7[AFK]&9Notch&f"), adventure);
        assertTrue(type("Alex /c list").contains("[Alex] &aAlex&f"));
        assertTrue(type("Alex /s list").contains("[Alex] &cSteve&f"));
        // Moves the last creative and survival players away so both of those lists become empty.
        type("Steve /a Alex", "Steve /a Steve");
        assertEquals("[Alex] &9There is currently &c0&9 players in &ecreative&9 gamemode.\n"
                + "[Alex] &9There is currently &c0&9 players in &esurvival&9 gamemode.\n", type("Alex /c list", "Alex /s list"));
    }

    @Test
    void listsAddNoColourWhenThePermissionsExPrefixHasNone() throws Exception {
        start();
        type("Steve /a Steve");
        // Writing into a player's data changes the prefix that the listing commands read on their
        // next call.
        Bukkit.getPlayer("Notch").data.put("prefix", "");
        // "[VIP]" starts with a character that is no colour code, so the test expects the name
        // without a colour.
        Bukkit.getPlayer("Alex").data.put("prefix", "[VIP]");
        Bukkit.getPlayer("Steve").data.put("prefix", "");
        // Covers both commands for a viewer who can see hidden players and one who cannot.
        for (String command : new String[] { "Steve /who", "Alex /who", "Steve /list", "Alex /list" }) {
            String list = type(command);
            assertTrue(list.contains("players: Steve&f, Alex&f, ") && list.contains("&7[AFK]Notch&f"), list);
        }
        // endsWith checks the last line of each mode list, which holds the names.
        assertTrue(type("Alex /s list").endsWith("&7[AFK]Notch&f\n"));
        assertTrue(type("Alex /c list").endsWith("[Alex] Alex&f\n"));
        assertTrue(type("Alex /a list").endsWith("[Alex] Steve&f\n"));
    }

    /**
     * Runs once for each command, since both give the same listing.
     */
    @ParameterizedTest
    @ValueSource(strings = { "/who", "/list" })
    void whoAndListLeaveHiddenPlayersOutWithoutPermission(String command) throws Exception {
        start();
        String all = type("Steve " + command);
        // Steve may see hidden players, so the hidden one is counted: 4 online. Alex gets 3 below
        // because that player is left out of both the count and the names.
        assertTrue(all.contains("[Steve] &9There are &c4&9 out of a maximum of &c20&9 players online."), all);
        assertTrue(all.contains("[Steve] Connected players: &cSteve&f, &aAlex&f, &8[Hidden]&8Herobrine&f, &7[AFK]&9Notch&f"), all);
        String visible = type("Alex " + command);
        assertTrue(visible.contains("[Alex] &9There are &c3&9 out of"), visible);
        assertTrue(visible.contains("[Alex] Connected players: &cSteve&f, &aAlex&f, &7[AFK]&9Notch&f"), visible);
        assertTrue(type("Herobrine " + command).contains("[Herobrine] " + NO_PERMISSION));
    }

    @Test
    void wwhoListsTheWorldsPlayers() throws Exception {
        start();
        // With no world named, the asking player's own world is listed.
        assertTrue(type("Alex /wwho").contains("[Alex] &aThere are currently &c2&a player(s) in &cworld\n[Alex] Steve, Alex\n"));
        String nether = type("Steve /wwho world_nether");
        assertTrue(nether.contains("[Steve] &aThere are currently &c2&a player(s) in &cworld_nether"), nether);
        // In this list the AFK tag is followed by &f, not by the prefix colour as in /who.
        assertTrue(nether.contains("[Steve] &8[Hidden]Herobrine, &7[AFK]&fNotch"), nether);
        assertTrue(type("Alex /wwho world_nether").contains("&c1&a player(s) in &cworld_nether\n[Alex] &7[AFK]&fNotch\n"));
        // After moving, Alex's own world is the nether, so /wwho with no argument lists it.
        assertTrue(type("Alex /wtp world_nether", "Alex /wwho").contains("&c2&a player(s) in &cworld_nether\n[Alex] Alex, &7[AFK]Notch\n"));
        // Once Alex carries NPC metadata he is left out: after he returns, the world count drops
        // from 2 to 1.
        Bukkit.getPlayer("Alex").metadata.add("NPC");
        assertTrue(type("Alex /wtp world", "Steve /wwho").contains("&c1&a player(s) in &cworld\n[Steve] Steve\n"));
        assertTrue(type("Steve /wwho world").contains("&c1&a player(s) in &cworld\n[Steve] Steve\n"));
        assertTrue(type("Alex /wwho mars").contains("[Alex] &cError: &emars&c does not exist."));
        assertTrue(type("Alex /wwho world x").contains("[Alex] &c Error: Too many arguments."));
    }

    @Test
    void wlistNamesTheServerAndItsWorlds() throws Exception {
        start();
        assertTrue(type("Alex /wlist").contains("[Alex] &aCurrent worlds on Stonefield\n[Alex] world, world_nether\n"));
        assertTrue(type("Alex /wlist x").contains("[Alex] &cError: Too many arguments."));
    }

    @Test
    void wspawnTeleportsToTheWorldsSpawn() throws Exception {
        start();
        // Both outputs are discarded. The moves set up the next check: Steve's /wspawn must use
        // the spawn of his current world.
        type("Steve /wtp world_nether", "Notch /wspawn");
        assertTrue(type("Steve /wspawn", "show Steve").contains("Steve: world_nether (8.0, 70.0, -12.0)"));
        String other = type("Steve /wspawn Herobrine");
        assertTrue(other.contains("[Herobrine] &0[&6Vertex&0]&3 Teleported you to &eworld_nether&3 spawn."), other);
        assertTrue(other.contains("[Steve] &0[&6Vertex&0]&3Teleported &eHerobrine&3 to &eworld_nether&3 spawn."), other);
        assertTrue(type("Alex /wspawn Steve").contains("[Alex] " + NO_PERMISSION));
        assertTrue(type("Steve /wspawn jeb_").contains("[Steve] &cError &ejeb_&c is not online."));
    }

    @Test
    void wtpTeleportsToAnotherWorld() throws Exception {
        start();
        String moved = type("Alex /wtp world_nether", "show Alex");
        assertTrue(moved.contains("[Alex] &0[&6Vertex&0]&3 Teleport you to &eworld_nether"), moved);
        assertTrue(moved.contains("Alex: world_nether (8.0, 70.0, -12.0)"), moved);
        assertTrue(type("Alex /wtp").contains("[Alex] &cUsage: /wtp <world> [<player>]"));
        assertTrue(type("Alex /wtp mars").contains("[Alex] &cError: &emars&c is not a valid world."));
        // Moving another player needs Steve's permission. The player lands at the spawn that the
        // settings give the main world.
        assertTrue(type("Steve /wtp world Notch", "show Notch").contains("Notch: world (0.0, 64.0, 0.0)"));
        assertTrue(type("Steve /wtp world jeb_").contains("[Steve] &cError: &ejeb_&c is not online."));
        assertTrue(type("Alex /wtp world Steve").contains("[Alex] " + NO_PERMISSION));
        assertTrue(type("Steve /wtp world Alex x").contains("[Steve] &cError: Too many arguments."));
    }

    @Test
    void websiteShowsTheConfigLine() throws Exception {
        start();
        // The website line is read from the config.
        assertTrue(type("Alex /website").contains("[Alex] &6Website: &ehttp://www.example.com"));
        assertTrue(type("Herobrine /website").contains("[Herobrine] " + NO_PERMISSION));
    }

    @Test
    void ranksShowsTheConfigMessageAndRanks() throws Exception {
        start();
        assertTrue(type("Alex /ranks").contains("[Alex] &6Ranks:\n[Alex] &fGuest\n[Alex] &aRegular\n[Alex] &cAdmin\n"));
    }

    @Test
    void ownersAnswersTheConfiguredCommand() throws Exception {
        start();
        assertTrue(type("Alex /owners").contains("[Alex] &6The owners of this server:\n[Alex] &cSteve\n"));
    }

    @Test
    void regularAnswersTheConfiguredCommand() throws Exception {
        start();
        assertTrue(type("Alex /regular").contains("[Alex] &aPlay here often and help others to be promoted to Regular."));
        // /promote is not registered, so the server answers. assertEquals proves the plugin
        // printed nothing for it.
        assertEquals("[Alex] Unknown command. Type \"/help\" for help.\n", type("Alex /promote"));
    }
}
