/*
 * Drives GoPVP end to end: each test enables the plug-in in a fresh temporary folder, makes
 * players join, take damage and die, and checks the chat lines they read, payments, stored counts,
 * sidebars and GoCraft's global statistics. Log messages collect in console so logged failures can
 * be asserted. The GoCraft instance is shared by all tests, so statistics are compared with a
 * reading taken at the start.
 */
package me.norlelin.gopvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import me.norlelin.gocraft.GoCraft;
import me.norlelin.gocraft.inspector.Inspection;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Plays the server's part through the stand-in, as the README's example does.
 */
public class GoPVPTest {

    /**
     * A fresh data folder per test, so config.yml, lang.yml and stats.yml start from defaults.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final GoCraft core = GoCraft.getInstance();
    private final List<String> console = new ArrayList<>();
    private final Handler consoleHandler = new Handler() {
        public void publish(LogRecord record) {
            console.add(record.getMessage());
        }

        public void flush() {
        }

        public void close() {
        }
    };
    private GoPVP plugin;

    @Before
    public void enable() throws Exception {
        plugin = (GoPVP) Bukkit.getPluginManager().loadPlugin(folder.getRoot());
        plugin.getLogger().addHandler(consoleHandler);
    }

    @After
    public void disable() {
        plugin.getLogger().removeHandler(consoleHandler);
        // Clearing players matters because a lookup by name returns the first match, which could
        // be an offline player left from an earlier test.
        Bukkit.getPluginManager().disablePlugin(plugin);
        Bukkit.players.clear();
    }

    /**
     * The account is opened before join, because the sidebar shown at join depends on it.
     */
    private Player join(String name, String host, boolean account) {
        Player player = new Player(name, host);
        if (account) {
            core.getEconomy().createPlayerAccount(player);
        }
        player.join();
        return player;
    }

    /**
     * Direct damage marks the killer as last damager, so the death after it is his kill; the
     * returned event lets a test check what the plug-in changed.
     */
    private PlayerDeathEvent slay(Player killer, Player victim) {
        victim.damage(killer);
        return victim.die(victim.getName() + " was slain by " + killer.getName());
    }

    private double balance(Player player) {
        return core.getEconomy().getBalance(player);
    }

    private static String text(Player player, int line) {
        return TextComponent.toPlainText(player.chat.get(line));
    }

    @Test
    public void startWritesDefaultFilesAndCountsSurviveRestart() throws Exception {
        assertTrue(new File(folder.getRoot(), "config.yml").isFile());
        assertTrue(new File(folder.getRoot(), "lang.yml").isFile());
        Player alice = join("Alice", "127.0.0.1", true);
        Player bob = join("Bob", "127.0.0.2", true);
        slay(bob, alice);

        // A restart: the counts written on disable must be read back on load.
        Bukkit.getPluginManager().disablePlugin(plugin);
        plugin = (GoPVP) Bukkit.getPluginManager().loadPlugin(folder.getRoot());
        assertEquals(1, plugin.getFileManager().getNumber("kills", bob.getUniqueId()));
        assertEquals(1, plugin.getFileManager().getNumber("deaths", alice.getUniqueId()));
    }

    @Test
    public void lastDamagerIsPaidForALaterDeathUntilTheVictimQuits() {
        Player alice = join("Alice", "127.0.0.1", true);
        Player bob = join("Bob", "127.0.0.2", true);
        LivingEntity zombie = new LivingEntity(EntityType.ZOMBIE);
        // Bob's arrow makes him the last damager; the zombie, its arrow and damage without a
        // source must not replace him, since Bob is paid 10.
        alice.damage(new Arrow(bob));
        alice.damage(zombie);
        alice.damage(new Arrow(zombie));
        alice.damage(null);
        alice.die("Alice fell from a high place");
        assertEquals("Alice fell from a high place", text(alice, 0));
        assertEquals(10, balance(bob), 0);

        // A potion Bob threw counts as his damage; as a second kill of the same victim it pays
        // half, 10 + 5 = 15.
        alice.damage(new ThrownPotion(bob));
        alice.die("Alice fell from a high place");
        assertEquals(15, balance(bob), 0);

        alice.damage(bob);
        // Quitting forgets the last damager, so the next death pays nothing.
        alice.quit();
        alice.join();
        alice.die("Alice fell from a high place");
        assertEquals(15, balance(bob), 0);

        alice.damage(bob);
        // The run of kills outlasts the rejoin: this third kill pays 2.5, giving 17.5.
        alice.die("Alice fell from a high place");
        assertEquals(17.5, balance(bob), 0);
    }

    @Test
    public void joinShowsOwnStatsOnlyWithAnAccountInModeSelf() {
        Player alice = new Player("Alice", "127.0.0.1");
        core.getEconomy().createPlayerAccount(alice);
        core.getEconomy().depositPlayer(alice, 42);
        alice.join();
        assertEquals(42, alice.getScoreboard().getObjective(DisplaySlot.SIDEBAR).getScore("Balance").getScore());
        assertNull(join("Bob", "127.0.0.2", false).getScoreboard());
        // With scoreboard set to "off" a player with an account gets no sidebar either.
        plugin.getConfig().set("scoreboard", "off");
        assertNull(join("Carol", "127.0.0.3", true).getScoreboard());
    }

    @Test
    public void rewardHalvesForEachRepeatedKillOfOneVictim() {
        Player alice = join("Alice", "127.0.0.1", true);
        Player bob = join("Bob", "127.0.0.2", true);
        Player carol = join("Carol", "127.0.0.3", true);
        int totalKills = core.getStatistic("pvp.totalKills");
        // Rewards for one victim halve each time: 10 + 5 + 2.5 = 17.5.
        for (int i = 0; i < 3; i++) {
            slay(bob, alice);
        }
        assertEquals(17.5, balance(bob), 0);
        assertEquals("  \u00BBYou received \u20AC10.0 for this kill.", text(bob, 1));
        assertEquals("  \u00BBYou received \u20AC2.5 for killing this player 3 times in a row.", text(bob, 5));
        // A different victim pays the full 10 again: 17.5 + 10 = 27.5.
        slay(bob, carol);
        assertEquals(27.5, balance(bob), 0);
        assertEquals(4, plugin.getFileManager().getNumber("kills", bob.getUniqueId()));
        assertEquals(totalKills + 4, core.getStatistic("pvp.totalKills"));
        // Each kill also gives experience and a sound: 20 in total and four sounds.
        assertEquals(20, bob.getTotalExperience());
        assertEquals(4, bob.sounds.size());
        assertEquals(4, bob.getScoreboard().getObjective(DisplaySlot.SIDEBAR).getScore("Kills").getScore());
    }

    @Test
    public void killOnTheSameAddressCountsAndPaysNothing() {
        Player alice = join("Alice", "127.0.0.1", true);
        Player bob = join("Bob", "127.0.0.1", true);
        Player staff = join("Staff", "127.0.0.3", false);
        staff.setOp(true);
        slay(bob, alice);
        assertEquals(0, balance(bob), 0);
        assertEquals(0, plugin.getFileManager().getNumber("kills", bob.getUniqueId()));
        assertEquals(1, bob.sounds.size());
        assertEquals("[SameIpKill] Bob and Alice at 127.0.0.1", text(staff, 1));
    }

    @Test
    public void killerWithoutAccountIsNotPaidAndTheDeathGoesOn() {
        Player alice = join("Alice", "127.0.0.1", true);
        Player bob = join("Bob", "127.0.0.2", false);
        // Depositing to Bob fails without an account; the kill is still counted, the failure
        // logged, and Alice respawns on schedule.
        slay(bob, alice);
        assertFalse(core.getEconomy().hasAccount(bob));
        assertEquals(1, plugin.getFileManager().getNumber("kills", bob.getUniqueId()));
        assertTrue(console.contains("Something went wrong with deposit to Bob"));
        Bukkit.tick(30);
        assertFalse(alice.isDead());
    }

    /**
     * Part layout of a death line: 0 the killer's name and 2 the victim's, both bold with a stats
     * click, 1 the coloured verb, 5 the weapon with an item hover.
     */
    private static void assertMessage(BaseComponent[] line, ChatColor color, String killerCommand, String killedCommand) {
        assertEquals("Bob slayed Alice using [Excalibur]", TextComponent.toPlainText(line));
        assertEquals(color, line[1].getColor());
        assertTrue(line[0].isBold() && line[2].isBold());
        assertEquals(killerCommand, line[0].getClickEvent().getValue());
        assertEquals(killedCommand, line[2].getClickEvent().getValue());
        assertEquals(HoverEvent.Action.SHOW_ITEM, line[5].getHoverEvent().getAction());
    }

    @Test
    public void deathMessageIsBuiltForEachAudience() {
        Player alice = join("Alice", "127.0.0.1", true);
        Player bob = join("Bob", "127.0.0.2", true);
        Player carol = join("Carol", "127.0.0.3", true);
        Player inspector = join("Dave", "127.0.0.4", true);
        // Dave inspects Alice, so he sees the line in her colour, red, yet his clicks name both
        // players.
        Inspection inspection = core.getInspectionManager().startInspection(inspector, alice);
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        ItemMeta meta = sword.getItemMeta();
        meta.setDisplayName("\u00A7bExcalibur");
        sword.setItemMeta(meta);
        bob.getEquipment().setItemInHand(sword);
        alice.giveExp(50);
        int deaths = core.getStatistic("pvp.totalDeaths");

        PlayerDeathEvent event = slay(bob, alice);
        // The verb is red for the victim, green for the killer and gray for bystanders; a player's
        // own name runs "/pvp stats" with no name.
        assertMessage(alice.chat.get(0), ChatColor.RED, "/pvp stats Bob", "/pvp stats");
        assertMessage(bob.chat.get(0), ChatColor.GREEN, "/pvp stats", "/pvp stats Alice");
        assertMessage(carol.chat.get(0), ChatColor.GRAY, "/pvp stats Bob", "/pvp stats Alice");
        assertMessage(inspector.chat.get(0), ChatColor.RED, "/pvp stats Bob", "/pvp stats Alice");
        // Dave reads a single line, though he is both a bystander and inspecting Alice.
        assertEquals(1, inspector.chat.size());
        assertTrue(console.contains("Bob slayed Alice using [Excalibur]"));
        // The vanilla message is cleared, the victim keeps her level and drops no experience.
        assertNull(event.getDeathMessage());
        assertTrue(event.getKeepLevel());
        assertEquals(0, event.getDroppedExp());
        assertEquals(deaths + 1, core.getStatistic("pvp.totalDeaths"));
        assertEquals(1, alice.getScoreboard().getObjective(DisplaySlot.SIDEBAR).getScore("Deaths").getScore());

        // Inspections of the victim refresh one tick after the death, not at once.
        assertEquals(0, inspection.getUpdates());
        Bukkit.tick(1);
        assertEquals(1, inspection.getUpdates());
        // Respawn comes at tick 30: still dead after 29, alive after one more.
        Bukkit.tick(28);
        assertTrue(alice.isDead());
        Bukkit.tick(1);
        assertFalse(alice.isDead());
    }

    @Test
    public void mobKillsAndOwnArrowsPayNobodyAndMessagesCanBeOff() {
        Player alice = join("Alice", "127.0.0.1", true);
        Player carol = join("Carol", "127.0.0.3", true);
        LivingEntity zombie = new LivingEntity(EntityType.ZOMBIE);
        zombie.getEquipment().setItemInHand(new ItemStack(Material.IRON_SWORD));
        alice.damage(zombie);
        // A mob killer is named by its type and still gets the kill line; Carol's click on the
        // victim opens Alice's stats.
        alice.die("Alice was slain by Zombie");
        assertEquals("Zombie slayed Alice using [Iron Sword]", text(alice, 0));
        assertEquals("/pvp stats Alice", carol.chat.get(0)[2].getClickEvent().getValue());

        alice.getEquipment().setItemInHand(new ItemStack(Material.BOW));
        alice.damage(new Arrow(alice));
        // Shot by her own arrow: the line names an arrow instead of Alice, and she is neither paid
        // nor credited.
        alice.die("Alice was shot by Alice");
        assertEquals("Alice was shot by an arrow", text(alice, 1));
        assertEquals(0, balance(alice), 0);
        assertEquals(0, plugin.getFileManager().getNumber("kills", alice.getUniqueId()));

        // With changeDeathMessages off, the next death adds no line for Alice, so she still has
        // two.
        plugin.getConfig().set("changeDeathMessages", false);
        slay(join("Bob", "127.0.0.2", true), alice);
        assertEquals(2, alice.chat.size());
    }

    @Test
    public void statsCommandFromTheDeathMessageShowsTheCounts() {
        Player alice = join("Alice", "127.0.0.1", true);
        Player bob = join("Bob", "127.0.0.2", true);
        bob.getEquipment().setItemInHand(new ItemStack(Material.BOW));
        alice.damage(new Arrow(bob));
        alice.die("Alice was shot by Bob");
        assertEquals("Bob shot Alice using [Bow]", text(alice, 0));
        assertEquals(10, balance(bob), 0);

        alice.performCommand(alice.chat.get(0)[0].getClickEvent().getValue().substring(1));
        assertEquals("Bob: 1 kills, 0 deaths", text(alice, 1));
        alice.performCommand(alice.chat.get(0)[2].getClickEvent().getValue().substring(1));
        assertEquals("Alice: 0 kills, 1 deaths", text(alice, 2));
        alice.performCommand("pvp stats Nobody");
        assertEquals("Player Nobody not found.", text(alice, 3));
        // An unknown subcommand returns false, so the usage from plugin.yml is sent.
        alice.performCommand("pvp top");
        assertEquals("/pvp stats [player]", text(alice, 4));
    }
}
