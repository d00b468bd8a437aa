package me.norlelin.gopvp.managers;

import java.io.File;

import me.norlelin.gopvp.GoPVP;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Reads the plug-in's lines from lang.yml in the data folder, which is copied from the jar when
 * missing. Each %s in a line is filled with the next argument.
 */
public class LanguageManager {

    private final YamlConfiguration lang;

    public LanguageManager(GoPVP plugin) {
        File file = new File(plugin.getDataFolder(), "lang.yml");
        if (!file.exists()) {
            plugin.saveResource("lang.yml", false);
        }
        lang = YamlConfiguration.loadConfiguration(file);
    }

    public String getLang(String key, Object... args) {
        return String.format(lang.getString(key), args);
    }
}
