/*
 * Checks the economy commands /bal, /pay and /webvote, and checks that commands a listener also
 * sees reply only once. Per these tests, balances start at 100 for Steve, 50 for Alex and 25 for
 * an offline account. /pay moves money between accounts whether or not the payee is online.
 * Refused payments must leave the payer's balance unchanged.
 */
package com.prinonex.vertex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EconomyAndListenerTest extends ServerTest {
    @Test
    void balShowsOwnOtherAndOfflineBalances() throws Exception {
        start();
        // /bal, /balance and /money are aliases of one command.
        assertEquals("[Steve] Balance: &e100.0&f Dollars\n", type("Steve /bal"));
        assertEquals("[Steve] Alex Balance: &e50.0&f Dollars\n", type("Steve /balance Alex"));
        assertEquals("[Steve] jeb_ Balance: &e25.0&f Dollars\n", type("Steve /money jeb_"));
        assertEquals("[Steve] &cError: &eBob&c does not have an account.\n", type("Steve /bal Bob"));
        assertEquals("[Alex] &cYou don't have permission.\n", type("Alex /bal Steve"));
        assertEquals("[Herobrine] &cYou don't have permission.\n", type("Herobrine /bal"));
    }

    @Test
    void payMovesMoneyToAnOnlinePlayerOrAnOfflineAccount() throws Exception {
        start();
        String paid = type("Steve /pay Alex 5");
        assertTrue(paid.contains("[Steve] &a5.0&f has been sent to &eAlex"), paid);
        assertTrue(paid.contains("[Alex] You recieved &a5.0&f from &eSteve"), paid);
        // Traced: 100 - 5 = 95 for the payer and 50 + 5 = 55 for the payee.
        assertEquals("[Steve] Balance: &e95.0&f Dollars\n[Alex] Balance: &e55.0&f Dollars\n", type("Steve /bal", "Alex /bal"));
        // The payee is offline, so no receipt line is printed, only the sender's line.
        assertEquals("[Alex] &a20.0 has been sent to &ejeb_\n", type("Alex /pay jeb_ 20"));
        // Traced: 50 + 5 - 20 = 35 for Alex and 25 + 20 = 45 for the offline account.
        assertEquals("[Alex] Balance: &e35.0&f Dollars\n[Steve] jeb_ Balance: &e45.0&f Dollars\n", type("Alex /bal", "Steve /bal jeb_"));
    }

    @Test
    void payRefusesBadAmountsAndUnknownAccounts() throws Exception {
        start();
        // 51 is one more than Alex's 50, refused for online and offline payees alike.
        assertEquals("[Alex] &cError: You do not have enough money.\n", type("Alex /pay Steve 51"));
        assertEquals("[Alex] &cError: You do not have enough money.\n", type("Alex /pay jeb_ 51"));
        assertEquals("[Alex] &cError: Please use numbers only for the amount.\n", type("Alex /pay Steve abc"));
        assertEquals("[Alex] &cError: The amount must be a positive number.\n", type("Alex /pay Steve 0"));
        assertEquals("[Alex] &cError: Usage /pay <player> <amount>\n", type("Alex /pay Steve"));
        assertEquals("[Alex] &cError: &eBob&c does not have an account.\n", type("Alex /pay Bob 1"));
        assertEquals("[Herobrine] &cYou don't have permission.\n", type("Herobrine /pay Steve 1"));
        // Each refusal above left the balance at its starting 50.
        assertEquals("[Alex] Balance: &e50.0&f Dollars\n", type("Alex /bal"));
    }

    @Test
    void webvoteListsTheVoteSites() throws Exception {
        start();
        String vote = type("Alex /webvote");
        assertTrue(vote.startsWith("[Alex] &6====Vote for Stonefield!====\n"), vote);
        assertTrue(vote.contains("[Alex] &ahttp://minestatus.net/10000-stonefield\n"), vote);
        assertEquals("[Herobrine] &cYou don't have permission.\n", type("Herobrine /webvote"));
    }

    @Test
    void commandsThatCommandListenerAlsoHoldsAnswerOnce() throws Exception {
        start();
        // assertEquals proves exactly one reply, followed by the server's own log line of the
        // command.
        assertEquals("[Alex] &0[&6Vertex&0]&3 Your inventory has been reset.\n[INFO] [PLAYER_COMMAND] Alex: /new\n", type("Alex /new"));
        // Alex already starts in creative, so the command only reports the mode.
        assertEquals("[Alex] &0[&6Vertex&0]&3 You already have &ecreative &3gamemode silly!\n", type("Alex /c"));
        assertEquals("[Herobrine] &cYou don't have permission.\n", type("Herobrine /c list"));
    }
}
