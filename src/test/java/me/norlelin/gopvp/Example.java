/*
 * Runs one kill from start to finish and prints what each player read, Bob's balance and whether
 * Alice respawned.
 */
package me.norlelin.gopvp;

import java.nio.file.Files;

import me.norlelin.gocraft.GoCraft;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Plays the server's part: enables the plug-in, lets Bob shoot Alice, runs 30 ticks and lets
 * Alice click Bob's name in the death message she read.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // A new temporary folder serves as data folder, so no counts from earlier runs are loaded.
        Bukkit.getPluginManager().loadPlugin(Files.createTempDirectory("gopvp").toFile());
        Player alice = new Player("Alice", "127.0.0.1");
        Player bob = new Player("Bob", "127.0.0.2");
        for (Player player : new Player[] {alice, bob}) {
            // Accounts exist before join, so both get a sidebar and Bob can be paid.
            GoCraft.getInstance().getEconomy().createPlayerAccount(player);
            player.join();
        }
        bob.getEquipment().setItemInHand(new ItemStack(Material.BOW));
        alice.damage(new Arrow(bob));
        alice.die("Alice was shot by Bob");
        // Thirty ticks are enough for Alice to respawn.
        Bukkit.tick(30);
        // Part 0 is the killer's name, whose click value is "/pvp stats Bob"; the slash is cut
        // because performCommand takes the command without it.
        alice.performCommand(alice.chat.get(0)[0].getClickEvent().getValue().substring(1));
        for (Player player : new Player[] {alice, bob}) {
            for (BaseComponent[] line : player.chat) {
                System.out.println(player.getName() + " read: " + TextComponent.toPlainText(line));
            }
        }
        System.out.println("Bob's balance: " + GoCraft.getInstance().getEconomy().getBalance(bob));
        System.out.println("Alice is alive again: " + !alice.isDead());
    }
}
