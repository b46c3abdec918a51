/* Stand-in for an economy plug-in (such as Essentials' economy) behind Vault's Economy: the balances that
 * stubs/server.yml gives the players (online or not), kept while the server runs. A name without a balance has
 * no account. */
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

/**
 * A deposit to a name without an account opens one, starting from 0. A withdrawal from a missing
 * account, or one larger than the balance, fails and changes nothing.
 */
public class StandInEconomy implements Economy {
    private final Map<String, Double> balances = new HashMap<String, Double>();
    private final String currency;

    @SuppressWarnings("unchecked")
    public StandInEconomy(Map<String, Object> settings) {
        currency = (String) settings.get("currency");
        Map<String, Map<String, Object>> players = (Map<String, Map<String, Object>>) settings.get("players");
        for (Map.Entry<String, Map<String, Object>> player : players.entrySet()) {
            if (player.getValue().containsKey("balance")) {
                balances.put(player.getKey(), ((Number) player.getValue().get("balance")).doubleValue());
            }
        }
    }

    public double getBalance(String playerName) {
        return hasAccount(playerName) ? balances.get(playerName) : 0;
    }

    public String currencyNamePlural() {
        return currency;
    }

    public boolean hasAccount(String playerName) {
        return balances.containsKey(playerName);
    }

    public boolean has(String playerName, double amount) {
        return getBalance(playerName) >= amount;
    }

    public EconomyResponse withdrawPlayer(String playerName, double amount) {
        if (!hasAccount(playerName) || !has(playerName, amount)) {
            return new EconomyResponse(false);
        }
        balances.put(playerName, getBalance(playerName) - amount);
        return new EconomyResponse(true);
    }

    public EconomyResponse depositPlayer(String playerName, double amount) {
        balances.put(playerName, getBalance(playerName) + amount);
        return new EconomyResponse(true);
    }
}
