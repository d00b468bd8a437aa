/** Stand-in for the core plug-in GoCraft: an in-memory economy, global statistics and inspections. */
package me.norlelin.gocraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.norlelin.gocraft.inspector.InspectionManager;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;

public class GoCraft {
    private static final GoCraft instance = new GoCraft();
    private final Map<UUID, Double> balances = new HashMap<>();
    private final Map<String, Integer> statistics = new HashMap<>();
    private final InspectionManager inspectionManager = new InspectionManager();
    private final Economy economy = new Economy() {
        public boolean hasAccount(OfflinePlayer player) {
            return balances.containsKey(player.getUniqueId());
        }

        public boolean createPlayerAccount(OfflinePlayer player) {
            return balances.putIfAbsent(player.getUniqueId(), 0.0) == null;
        }

        public double getBalance(OfflinePlayer player) {
            return balances.getOrDefault(player.getUniqueId(), 0.0);
        }

        public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
            if (!hasAccount(player)) {
                return new EconomyResponse(false);
            }
            balances.put(player.getUniqueId(), getBalance(player) + amount);
            return new EconomyResponse(true);
        }
    };

    public static GoCraft getInstance() {
        return instance;
    }

    public Economy getEconomy() {
        return economy;
    }

    public InspectionManager getInspectionManager() {
        return inspectionManager;
    }

    public void increaseStatistic(String key) {
        statistics.merge(key, 1, Integer::sum);
    }

    public int getStatistic(String key) {
        return statistics.getOrDefault(key, 0);
    }
}
