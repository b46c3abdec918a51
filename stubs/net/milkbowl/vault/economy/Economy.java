/* Stand-in for Vault's Economy: what an economy plug-in serves to others through the ServicesManager. */
package net.milkbowl.vault.economy;

public interface Economy {
    double getBalance(String playerName);

    String currencyNamePlural();

    boolean hasAccount(String playerName);

    boolean has(String playerName, double amount);

    EconomyResponse withdrawPlayer(String playerName, double amount);

    EconomyResponse depositPlayer(String playerName, double amount);
}
