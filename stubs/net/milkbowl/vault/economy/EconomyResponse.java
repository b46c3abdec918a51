/* Stand-in for Vault's EconomyResponse: whether a withdrawal or deposit went through. */
package net.milkbowl.vault.economy;

public class EconomyResponse {
    private final boolean success;

    /**
     * Vault's constructor also takes the amount, balance, response type and error message.
     */
    public EconomyResponse(boolean success) {
        this.success = success;
    }

    public boolean transactionSuccess() {
        return success;
    }
}
