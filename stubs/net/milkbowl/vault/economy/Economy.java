/** Stand-in for Vault's Economy (plug-in API): player accounts and deposits. */
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
    boolean hasAccount(OfflinePlayer player);

    boolean createPlayerAccount(OfflinePlayer player);

    double getBalance(OfflinePlayer player);

    EconomyResponse depositPlayer(OfflinePlayer player, double amount);
}
