/** Stand-in for Bukkit's YamlConfiguration (server API): a YAML file read and written by dotted paths. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
    private Map<String, Object> root = new LinkedHashMap<>();

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (InputStream in = new FileInputStream(file)) {
            Map<String, Object> loaded = new Yaml().load(in);
            if (loaded != null) {
                config.root = loaded;
            }
        } catch (IOException e) {
            // A missing or unreadable file gives an empty configuration.
        }
        return config;
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public String getString(String path) {
        Object value = get(path);
        return value != null ? value.toString() : null;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> section = root;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            // A plain value on the path throws here; Bukkit replaces it with a section.
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
        }
        // A null value is stored as null here; Bukkit removes the key.
        section.put(keys[keys.length - 1], value);
    }

    public void save(File file) throws IOException {
        // Parent folders are not created here, unlike Bukkit's save.
        Files.write(file.toPath(), new Yaml().dump(root).getBytes(StandardCharsets.UTF_8));
    }
}
