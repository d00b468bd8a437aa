package me.norlelin.gopvp.managers;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import me.norlelin.gopvp.GoPVP;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps each player's numbers (kills, deaths) in stats.yml in the data folder, stored as
 * key.uuid, and writes the file only when a number changed since the last write.
 */
public class FileManager {

    private final File file;
    private final YamlConfiguration stats;
    private boolean changed = false;

    public FileManager(GoPVP plugin) {
        file = new File(plugin.getDataFolder(), "stats.yml");
        stats = YamlConfiguration.loadConfiguration(file);
    }

    public void increaseNumber(String key, UUID player) {
        stats.set(key + "." + player, getNumber(key, player) + 1);
        changed = true;
    }

    public int getNumber(String key, UUID player) {
        return stats.getInt(key + "." + player);
    }

    public void saveFilesRequired() {
        if (changed) {
            try {
                stats.save(file);
                changed = false;
            } catch (IOException e) {
                GoPVP.debug("Could not save " + file + ": " + e.getMessage());
            }
        }
    }
}
