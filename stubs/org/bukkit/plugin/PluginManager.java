/** Stand-in for Bukkit's PluginManager (server API): loads plug-ins from plugin.yml and hands events to their listeners. */
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads a plug-in from the classpath plugin.yml and calls annotated handlers reflectively,
 * priority by priority.
 */
public class PluginManager {
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();

    /**
     * The file serves only as the data folder, whereas Bukkit's loadPlugin takes a plug-in jar.
     */
    public JavaPlugin loadPlugin(File dataFolder) throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = PluginManager.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(description, dataFolder);
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    public void disablePlugin(JavaPlugin plugin) {
        plugin.onDisable();
        plugins.remove(plugin);
        listeners.values().removeIf(plugin::equals);
    }

    public List<JavaPlugin> getPlugins() {
        return plugins;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.put(listener, plugin);
    }

    public void callEvent(Object event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Listener listener : new ArrayList<>(listeners.keySet())) {
                for (Method method : listener.getClass().getMethods()) {
                    EventHandler handler = method.getAnnotation(EventHandler.class);
                    if (handler != null && handler.priority() == priority && method.getParameterTypes()[0].isInstance(event)) {
                        try {
                            method.invoke(listener, event);
                        } catch (ReflectiveOperationException e) {
                            // A throwing handler stops dispatch here, while Bukkit logs the error
                            // and calls the remaining handlers.
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        }
    }
}
