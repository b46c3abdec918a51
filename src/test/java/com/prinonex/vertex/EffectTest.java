package com.prinonex.vertex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Checks the particle effects that /veffect turns on. "tick 10" advances the scheduler and prints
 * each effect played as "* EFFECT data at location". Each effect plays at the current location of
 * the player who enabled it and follows that player between worlds. A player can hold one effect
 * at a time, and it ends with "/veffect off" or when the player quits.
 */
class EffectTest extends ServerTest {
    @Test
    void eachEffectPlaysAtThePlayerWhoAskedForIt() throws Exception {
        start();
        type("Alex /veffect smoke", "Steve /wtp world_nether", "Steve /veffect shine", "Alex /webvote");
        String played = type("tick 10");
        assertTrue(played.contains("* SMOKE 1 at world (0.0, 64.0, 0.0)\n"), played);
        assertTrue(played.contains("* MOBSPAWNER_FLAMES 9 at world_nether (8.0, 70.0, -12.0)\n"), played);
        // Each effect appears only at its own player's location, never at the other player's.
        assertFalse(played.contains("SMOKE 1 at world_nether") || played.contains("FLAMES 9 at world "), played);
        type("Alex /wtp world_nether");
        // The effect follows Alex after his teleport.
        assertTrue(type("tick 10").contains("* SMOKE 1 at world_nether (8.0, 70.0, -12.0)\n"));
    }

    @Test
    void aSecondEffectIsRefusedUntilOff() throws Exception {
        start();
        type("Alex /veffect smoke");
        assertEquals("[Alex] &cError: You already have an effect enabled. Use &e/veffect off&c.\n", type("Alex /veffect shine"));
        assertFalse(type("tick 10").contains("MOBSPAWNER_FLAMES"));
        // assertEquals with an empty string proves that turning the effect off prints nothing and
        // that 20 ticks then play no effect.
        assertEquals("", type("Alex /veffect off", "tick 20"));
        type("Alex /veffect shine");
        assertTrue(type("tick 10").contains("* MOBSPAWNER_FLAMES 0 at world"));
        assertEquals("[Herobrine] &cYou don't have permission.\n", type("Herobrine /veffect smoke"));
    }

    @Test
    void anEffectEndsWhenItsPlayerQuits() throws Exception {
        start();
        type("Alex /veffect smoke", "quit Alex");
        assertFalse(type("tick 10").contains("SMOKE"));
        // After rejoining, a new effect is accepted without the "already have an effect" refusal,
        // so quitting cleared the old one.
        type("join Alex", "Alex /veffect shine");
        assertTrue(type("tick 10").contains("* MOBSPAWNER_FLAMES 0 at world"));
    }
}
