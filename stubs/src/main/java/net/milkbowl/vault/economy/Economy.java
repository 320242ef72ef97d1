// Stand-in for Vault's Economy (an interface there) together with an economy plugin behind it:
// balances by player name, every one starting at 0, in Coins.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class Economy {
    private final Map<String, Double> balances = new HashMap<String, Double>();

    public String getName() {
        return "StandInEconomy";
    }

    public String currencyNameSingular() {
        return "Coin";
    }

    public String currencyNamePlural() {
        return "Coins";
    }

    public double getBalance(String player) {
        return balances.getOrDefault(player, 0.0);
    }

    /** Fails, taking nothing, when the balance is short. */
    public EconomyResponse withdrawPlayer(String player, double amount) {
        if (getBalance(player) < amount) {
            return new EconomyResponse(false);
        }
        balances.put(player, getBalance(player) - amount);
        return new EconomyResponse(true);
    }

    public EconomyResponse depositPlayer(String player, double amount) {
        balances.put(player, getBalance(player) + amount);
        return new EconomyResponse(true);
    }
}
