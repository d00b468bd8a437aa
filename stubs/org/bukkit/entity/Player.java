/** Stand-in for Bukkit's Player (server API): a player on a loopback address, with what they read and heard. */
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Records messages in the chat list instead of sending them, and fires join, quit, damage and
 * death events through the stub plugin manager.
 */
public class Player extends LivingEntity implements OfflinePlayer, CommandSender {
    public final List<BaseComponent[]> chat = new ArrayList<>();
    public final List<String> sounds = new ArrayList<>();
    private final String name;
    private final InetSocketAddress address;
    private boolean online;
    private boolean op;
    private boolean dead;
    private int totalExperience;
    private Scoreboard scoreboard;

    public Player(String name, String host) {
        super(EntityType.PLAYER);
        this.name = name;
        address = new InetSocketAddress(host, 25565);
    }

    public void join() {
        online = true;
        Bukkit.players.put(getUniqueId(), this);
        Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(this));
    }

    public void quit() {
        Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(this));
        online = false;
    }

    /**
     * Bukkit's damage takes an amount and lowers health, but this only fires the event and records
     * it as the last cause.
     */
    public void damage(Entity source) {
        EntityDamageEvent event = source == null ? new EntityDamageEvent(this) : new EntityDamageByEntityEvent(source, this);
        Bukkit.getPluginManager().callEvent(event);
        setLastDamageCause(event);
    }

    public PlayerDeathEvent die(String deathMessage) {
        dead = true;
        PlayerDeathEvent event = new PlayerDeathEvent(this, totalExperience, deathMessage);
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }

    @Override
    public String getName() {
        return name;
    }

    public InetSocketAddress getAddress() {
        return address;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean isDead() {
        return dead;
    }

    public void giveExp(int amount) {
        totalExperience += amount;
    }

    public int getTotalExperience() {
        return totalExperience;
    }

    public ItemStack getItemInHand() {
        return getEquipment().getItemInHand();
    }

    @Override
    public void sendMessage(String message) {
        chat.add(TextComponent.fromLegacyText(message));
    }

    public boolean performCommand(String command) {
        return Bukkit.dispatchCommand(this, command);
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {
        /**
         * Only clears the dead flag, while Bukkit's respawn also brings the player back at a spawn
         * point.
         */
        public void respawn() {
            dead = false;
        }

        public void sendMessage(BaseComponent... components) {
            chat.add(components);
        }
    }
}
