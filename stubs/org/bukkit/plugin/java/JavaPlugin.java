/** Stand-in for Bukkit's JavaPlugin (server API): a plug-in's data folder, config, logger and commands. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps the state that init sets, and loads the config lazily.
 */
public abstract class JavaPlugin {
    private Map<String, Object> description;
    private File dataFolder;
    private Logger logger;
    private YamlConfiguration config;

    public void init(Map<String, Object> description, File dataFolder) {
        this.description = description;
        this.dataFolder = dataFolder;
        logger = Logger.getLogger((String) description.get("name"));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) description.get("commands");
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public YamlConfiguration getConfig() {
        // Unlike Bukkit, this merges in no defaults from the bundled config.yml.
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        }
        return config;
    }

    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    public void saveResource(String resourcePath, boolean replace) {
        File file = new File(dataFolder, resourcePath);
        if (replace || !file.exists()) {
            file.getParentFile().mkdirs();
            // A missing resource gives a null stream that fails inside Files.copy, whereas Bukkit
            // throws IllegalArgumentException first.
            try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new IllegalArgumentException("Could not save " + resourcePath, e);
            }
        }
    }
}
