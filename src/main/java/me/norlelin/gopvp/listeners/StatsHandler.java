/*
 * Turns player combat and deaths into PvP statistics, money rewards and rebuilt, clickable death
 * messages. Damage events record, per victim UUID, the player who most recently hurt them,
 * directly or through an arrow or thrown potion. On death, the handler counts the death, works out
 * a cause and a player or mob killer by matching words in the vanilla death message, and sends
 * different message variants to the victim, the killer, anyone inspecting either, and everyone
 * else. It then pays the named killer, or failing that the recorded last damager, through
 * giveReward, which halves the payout for each repeated kill of the same victim.
 */
package me.norlelin.gopvp.listeners;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import me.norlelin.gocraft.GoCraft;
import me.norlelin.gocraft.inspector.Inspection;
import me.norlelin.gocraft.tools.Utils;
import me.norlelin.gopvp.GoPVP;
import me.norlelin.gopvp.libraries.FancyMessage;

import net.milkbowl.vault.economy.EconomyResponse;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.scheduler.BukkitRunnable;

public class StatsHandler implements Listener {

    private GoPVP plugin = null;
    /**
     * Maps a victim's UUID to the UUID of the last player who damaged them; each new hit
     * overwrites the previous entry, so only the latest attacker is kept.
     */
    private HashMap<UUID, UUID> lastDamagers;
    /**
     * Maps a killer's UUID to the victim of their most recent rewarded kill and how many times in
     * a row they killed that same victim; read by giveReward to scale rewards.
     */
    private HashMap<UUID, KilledInfo> killedInfos;

    public StatsHandler(GoPVP plugin) {
        this.plugin = plugin;
        lastDamagers = new HashMap<>();
        killedInfos = new HashMap<>();
    }

    @EventHandler
    public void onPlayerDamage(EntityDamageByEntityEvent event) {
        // Only player victims are tracked; the damager is credited when it is a player, or an
        // arrow or thrown potion whose shooter is a player, while mobs and other projectiles leave
        // the previous entry untouched.
        if (event.getEntity() instanceof Player) {
            Player damaged = (Player) event.getEntity();
            if (event.getDamager() instanceof Player) {
                Player damager = (Player) event.getDamager();
                lastDamagers.put(damaged.getUniqueId(), damager.getUniqueId());
            } else if (event.getDamager() instanceof Arrow && ((Arrow) event.getDamager()).getShooter() instanceof Player) {
                Player shooter = (Player) ((Arrow) event.getDamager()).getShooter();
                lastDamagers.put(damaged.getUniqueId(), shooter.getUniqueId());
            } else if (event.getDamager() instanceof ThrownPotion && ((ThrownPotion) event.getDamager()).getShooter() instanceof Player) {
                Player shooter = (Player) ((ThrownPotion) event.getDamager()).getShooter();
                lastDamagers.put(damaged.getUniqueId(), shooter.getUniqueId());
            }
        }
    }

    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent event) {
        // Only the quitter's entry as a victim is dropped; entries where they are the recorded
        // damager stay in the map.
        lastDamagers.remove(event.getPlayer().getUniqueId());
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        if (player != null && player.isOnline()) {
            // The own-stats board is shown only when the scoreboard mode is "self" and the player
            // already has an economy account.
            if (plugin.getScoreboardManager().getCurrentScoreboard().equals("self")
                    && GoCraft.getInstance().getEconomy().hasAccount(player)) {
                plugin.getScoreboardManager().displayOwnStats(player);
            }
        }
    }

    /**
     * Credits a kill to the killer, updates the repeat-kill streak, and pays a reward that halves
     * with each repeat; killer and victim may be offline, in which case the online-only checks and
     * feedback are skipped.
     */
    public void giveReward(UUID killer, UUID killed) {

        // Suicides give no reward
        if (killer.equals(killed)) {
            // Also covers self-damage recorded by onPlayerDamage, such as a player hit by their
            // own arrow, which later arrives here as killer equal to killed.
            return;
        }

        Player pKiller = Bukkit.getPlayer(killer);
        Player pKilled = Bukkit.getPlayer(killed);

        // Block kills between players on the same IP
        if (pKiller != null && pKilled != null && plugin.getConfig().getBoolean("blockSameIpKills") &&
                pKiller.getAddress().getHostString().equalsIgnoreCase(pKilled.getAddress().getHostString())) {
            Utils.playSound(pKiller, "orb.pickup", "entity.experience.orb.pickup", 1, 1);
            if (plugin.getConfig().getBoolean("logSameIpKillToStaffChat")) {
                Utils.sendStaffMessage("SameIpKill", pKiller.getName() + " and " + pKilled.getName() + " at "
                        + pKilled.getAddress().getHostString());
            }
            return;
        }

        // The kill counts toward stats before the streak and reward are worked out, so a kill
        // paying zero still counts.
        plugin.getFileManager().increaseNumber("kills", killer);
        GoCraft.getInstance().increaseStatistic("pvp.totalKills");
        // Killing the same victim again extends the streak; killing anyone else replaces the entry
        // with a new streak of 1, so kills A, B, A give counts 1, 1, 1.
        if (killedInfos.get(killer) != null && killedInfos.get(killer).getKilled().equals(killed)) {
            killedInfos.get(killer).increase();
        } else {
            killedInfos.put(killer, new KilledInfo(killed));
        }

        OfflinePlayer pKillerOffline = Bukkit.getOfflinePlayer(killer);
        double reward = plugin.getConfig().getDouble("playerKillReward");

        // Halve the reward for each repeated kill of the same player
        int amount = killedInfos.get(killer).getAmount();
        // Divides once per repeat beyond the first: with playerKillReward 10 and a third straight
        // kill (amount 3), the reward is 10 / 2 / 2 = 2.5.
        for (int i = 1; i < amount; i++) {
            reward /= 2.0;
        }

        // Rounds to cents half-up: with reward 1 and amount 4 the value is 0.125, which becomes
        // 0.13.
        BigDecimal bigDecimal = new BigDecimal(reward);
        bigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP);
        reward = bigDecimal.doubleValue();

        // Sound, XP orbs, inspector refresh and the chat notice need an online killer; the money
        // deposit below does not.
        if (pKiller != null) {
            Utils.playSound(pKiller, "orb.pickup", "entity.experience.orb.pickup", 1, 1);
            pKiller.giveExp(plugin.getConfig().getInt("xpOrbsPerKill"));
            for (Inspection inspection : GoCraft.getInstance().getInspectionManager().getInspectionsByInspected(pKiller)) {
                inspection.updateAll();
            }
            if (reward > 0) {
                // The repeat variant passes the streak count to the language entry along with the
                // amount.
                if (amount > 1) {
                    pKiller.sendMessage(plugin.fixColors("  &7»" + plugin.getLanguageManager().getLang("recievedRewardMultiple", "€" + reward, amount)));
                } else {
                    pKiller.sendMessage(plugin.fixColors("  &7»" + plugin.getLanguageManager().getLang("recievedReward", "€" + reward)));
                }
            }
        }

        if (reward > 0) {
            // Deposits to the OfflinePlayer so a killer who logged off before this point is still
            // paid; a failed transaction is only written to debug output.
            EconomyResponse r = GoCraft.getInstance().getEconomy().depositPlayer(pKillerOffline, reward);
            if (!r.transactionSuccess()) {
                GoPVP.debug("Something went wrong with deposit to " + pKillerOffline.getName());
            }
        }

        if (pKiller != null) {
            plugin.getScoreboardManager().displayOwnStats(pKiller);
        }
    }

    /**
     * Runs at HIGHEST priority so the death message and XP settings set here are applied after
     * lower-priority listeners have run.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerDeathEvent(PlayerDeathEvent event) {
        plugin.getFileManager().saveFilesRequired();

        if (plugin.getConfig().getBoolean("keepXPOnDeath")) {
            // Keeping levels and dropping zero XP stops the victim from losing experience and from
            // spawning orbs others could collect.
            event.setKeepLevel(true);
            event.setDroppedExp(0);
        }

        String deathMessage = event.getDeathMessage();
        if (deathMessage == null) {
            // An empty string keeps the contains checks below from failing on null; every check
            // then misses and the cause becomes "died".
            deathMessage = "";
        }

        Player killedPlayer = event.getEntity();

        // Returning here skips the death count, messages, reward and respawn for this death.
        if (killedPlayer.getUniqueId() == null) {
            return;
        }

        plugin.getFileManager().increaseNumber("deaths", killedPlayer.getUniqueId());
        GoCraft.getInstance().increaseStatistic("pvp.totalDeaths");

        EntityDamageEvent damageEvent = event.getEntity().getLastDamageCause();

        String killed = killedPlayer.getName();
        String killer = null;
        String mobKiller = null;
        ItemStack item = null;
        String deathType = null;
        boolean done = false;

        // Killer detection runs only when the last damage came from an entity; the first matching
        // phrase decides the branch, so "magic" is tested before "killed" or "slain".
        if (damageEvent instanceof EntityDamageByEntityEvent) {
            Entity killerEntity = ((EntityDamageByEntityEvent) damageEvent).getDamager();
            if (deathMessage.contains("magic")) {
                if (killerEntity instanceof ThrownPotion) {
                    ProjectileSource shooter = ((ThrownPotion) killerEntity).getShooter();
                    deathType = "potioned";
                    if (shooter instanceof Player) {
                        killer = ((Player) shooter).getName();
                        // A player who killed themselves leaves done false, so the generic cause
                        // below replaces deathType and the name is cleared later.
                        done = !killer.equals(killed);
                    } else if (shooter instanceof LivingEntity) {
                        mobKiller = getMobName((LivingEntity) shooter);
                        // Mob kills count as done, keeping the mob-specific deathType and the mob
                        // name for the message.
                        done = true;
                    }
                }
            } else if (deathMessage.contains("killed") || deathMessage.contains("slain") || deathMessage.contains("got finished")) {
                deathType = "slayed";
                if (killerEntity instanceof Player) {
                    // The weapon is taken from the killer's hand at the time of death, not from
                    // the hit that was recorded.
                    item = ((Player) killerEntity).getItemInHand();
                    killer = killerEntity.getName();
                    done = !killer.equals(killed);
                } else if (killerEntity instanceof LivingEntity) {
                    mobKiller = getMobName((LivingEntity) killerEntity);
                    item = ((LivingEntity) killerEntity).getEquipment().getItemInHand();
                    done = true;
                }
            } else if (deathMessage.contains("blown up")) {
                deathType = "blew up";
                if (killerEntity instanceof Player) {
                    killer = killerEntity.getName();
                    done = !killer.equals(killed);
                } else if (killerEntity instanceof LivingEntity) {
                    mobKiller = getMobName((LivingEntity) killerEntity);
                    item = ((LivingEntity) killerEntity).getEquipment().getItemInHand();
                    done = true;
                }
            } else if (deathMessage.contains("shot") || deathMessage.contains("shooted")) {
                // Arrows and other projectiles are credited to their shooter; if the shooter is
                // neither a player nor a living entity, done stays false and the generic cause
                // applies.
                if (killerEntity instanceof Projectile) {
                    ProjectileSource shooter = ((Projectile) killerEntity).getShooter();
                    deathType = "shot";
                    if (shooter instanceof Player) {
                        item = ((Player) shooter).getItemInHand();
                        killer = ((Player) shooter).getName();
                        done = !killer.equals(killed);
                    } else if (shooter instanceof LivingEntity) {
                        mobKiller = getMobName((LivingEntity) shooter);
                        item = ((LivingEntity) shooter).getEquipment().getItemInHand();
                        done = true;
                    }
                }
            } else if (deathMessage.contains("fireballed")) {
                if (killerEntity instanceof Projectile) {
                    ProjectileSource shooter = ((Projectile) killerEntity).getShooter();
                    deathType = "fireballed";
                    if (shooter instanceof Player) {
                        killer = ((Player) shooter).getName();
                        done = !killer.equals(killed);
                    } else if (shooter instanceof LivingEntity) {
                        mobKiller = getMobName((LivingEntity) shooter);
                        done = true;
                    }
                }
            }
        }

        // Generic causes are tested in order and the first match wins, so a message containing
        // both "lava" and "fire" becomes "tried to swim in lava".
        if (!done) {
            if (deathMessage.contains("high place") || deathMessage.contains("doomed to fall") || deathMessage.contains("fell off") || deathMessage.contains("fell out of the water")) {
                deathType = "fell from a high place";
            } else if (deathMessage.contains("lava")) {
                deathType = "tried to swim in lava";
            } else if (deathMessage.contains("blew up")) {
                deathType = "blew up";
            } else if (deathMessage.contains("burned") || deathMessage.contains("crisp")) {
                deathType = "was burned to death";
            } else if (deathMessage.contains("flames") || deathMessage.contains("fire")) {
                deathType = "went up in flames";
            } else if (deathMessage.contains("drowned")) {
                deathType = "drowned";
            } else if (deathMessage.contains("shooted") || deathMessage.contains("shot")) {
                deathType = "was shot by an arrow";
            } else if (deathMessage.contains("wall")) {
                deathType = "suffucated in a wall";
            } else if (deathMessage.contains("starved")) {
                deathType = "starved to death";
            } else if (deathMessage.contains("magic")) {
                deathType = "was killed by magic";
            } else if (deathMessage.contains("fireball")) {
                deathType = "was fireballed";
            } else if (deathMessage.contains("pricked") || deathMessage.contains("cactus") || deathMessage.contains("cacti")) {
                deathType = "was pricked to death";
            } else if (deathMessage.contains("world")) {
                deathType = "fell out of the world";
            } else if (deathMessage.contains("squashed")) {
                deathType = "was squashed by a falling anvil";
            } else {
                deathType = "died";
            }
        }


        FancyMessage killerMsg = null;
        FancyMessage inspectorKillerMsg = null;

        // Named items use their display name without colour codes; otherwise the material name is
        // title-cased, so DIAMOND_SWORD becomes "Diamond Sword".
        String itemName = null;
        if (item != null) {
            if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
                itemName = ChatColor.stripColor(item.getItemMeta().getDisplayName());
            } else {
                itemName = WordUtils.capitalizeFully(item.getType().toString().replace("_", " "));
            }
        }

        // A self-kill is shown as a death with no killer, and the reward step falls back to the
        // recorded last damager.
        if (killer != null && killer.equals(killed)) {
            killer = null;
        }

        FancyMessage killedMsg;
        FancyMessage restMsg;
        FancyMessage inspectorKilledMsg;

        // Three cases follow: no killer, a player killer, or a mob killer; the killer and
        // killer-inspector messages are built only for a player killer and stay null otherwise.
        if (killer == null && mobKiller == null) {
            // The victim's own copy links their name to "/pvp stats" with no argument, opening
            // their own stats.
            killedMsg = new FancyMessage(killed)
                    .command("/pvp stats")
                    .tooltip("Click to check your stats")
                    .color(ChatColor.RED)
                    .style(ChatColor.BOLD)
                    .then(" " + deathType)
                    .color(ChatColor.RED);
            // The gray copy goes to uninvolved players and links to the victim's stats by name.
            restMsg = new FancyMessage(killed)
                    .command("/pvp stats " + killed)
                    .tooltip("Click to check stats of " + killed)
                    .color(ChatColor.GRAY)
                    .style(ChatColor.BOLD)
                    .then(" " + deathType)
                    .color(ChatColor.GRAY);
            inspectorKilledMsg = new FancyMessage(killed)
                    .command("/pvp stats " + killed)
                    .tooltip("Click to check stats of " + killed)
                    .color(ChatColor.RED)
                    .style(ChatColor.BOLD)
                    .then(" " + deathType)
                    .color(ChatColor.RED);
        } else if (killer != null) {
            // Layout is "<killer> <deathType> <killed>", for example "Alice slayed Bob", with each
            // name linking to that player's stats.
            killedMsg = new FancyMessage(killer).color(ChatColor.RED)
                    .style(ChatColor.BOLD)
                    .command("/pvp stats " + killer)
                    .tooltip("Click to check stats of " + killer)
                    .then(" " + deathType + " ").color(ChatColor.RED)
                    .then(killed)
                    .command("/pvp stats")
                    .tooltip("Click to check your stats")
                    .color(ChatColor.RED)
                    .style(ChatColor.BOLD);
            // The weapon suffix is added only for a real held item; an empty hand reports AIR and
            // is left out.
            if (item != null && item.getType() != Material.AIR) {
                killedMsg = killedMsg.then(" using ").color(ChatColor.RED)
                        .then("[").color(ChatColor.RED)
                        .then(itemName).itemTooltip(item).color(ChatColor.RED)
                        .then("]").color(ChatColor.RED);
            }
            // The killer's green copy links their own name to their own stats and the victim's
            // name to the victim's stats.
            killerMsg = new FancyMessage(killer).color(ChatColor.GREEN)
                    .style(ChatColor.BOLD)
                    .command("/pvp stats")
                    .tooltip("Click to check your stats")
                    .then(" " + deathType + " ").color(ChatColor.GREEN)
                    .then(killed)
                    .command("/pvp stats " + killed)
                    .tooltip("Click to check stats of " + killed)
                    .color(ChatColor.GREEN)
                    .style(ChatColor.BOLD);
            if (item != null && item.getType() != Material.AIR) {
                killerMsg = killerMsg.then(" using ").color(ChatColor.GREEN)
                        .then("[").color(ChatColor.GREEN)
                        .then(itemName).itemTooltip(item).color(ChatColor.GREEN)
                        .then("]").color(ChatColor.GREEN);
            }
            restMsg = new FancyMessage(killer).color(ChatColor.GRAY)
                    .style(ChatColor.BOLD)
                    .command("/pvp stats " + killer)
                    .tooltip("Click to check stats of " + killer)
                    .then(" " + deathType + " ").color(ChatColor.GRAY)
                    .then(killed)
                    .command("/pvp stats " + killed)
                    .tooltip("Click to check stats of " + killed)
                    .color(ChatColor.GRAY)
                    .style(ChatColor.BOLD);
            if (item != null && item.getType() != Material.AIR) {
                restMsg = restMsg.then(" using ").color(ChatColor.GRAY)
                        .then("[").color(ChatColor.GRAY)
                        .then(itemName).itemTooltip(item).color(ChatColor.GRAY)
                        .then("]").color(ChatColor.GRAY);
            }
            // Red copy for inspectors watching the victim, with both names linking to named stats
            // since the inspector is neither player.
            inspectorKilledMsg = new FancyMessage(killer).color(ChatColor.RED)
                    .style(ChatColor.BOLD)
                    .command("/pvp stats " + killer)
                    .tooltip("Click to check stats of " + killer)
                    .then(" " + deathType + " ")
                    .color(ChatColor.RED)
                    .then(killed)
                    .command("/pvp stats " + killed)
                    .tooltip("Click to check stats of " + killed)
                    .color(ChatColor.RED)
                    .style(ChatColor.BOLD);
            if (item != null && item.getType() != Material.AIR) {
                inspectorKilledMsg = inspectorKilledMsg.then(" using ")
                        .color(ChatColor.RED)
                        .then("[")
                        .color(ChatColor.RED)
                        .then(itemName)
                        .itemTooltip(item)
                        .color(ChatColor.RED)
                        .then("]")
                        .color(ChatColor.RED);
            }
            // Green copy for inspectors watching the killer.
            inspectorKillerMsg = new FancyMessage(killer)
                    .color(ChatColor.GREEN)
                    .style(ChatColor.BOLD)
                    .command("/pvp stats " + killer)
                    .tooltip("Click to check stats of " + killer)
                    .then(" " + deathType + " ")
                    .color(ChatColor.GREEN)
                    .then(killed)
                    .command("/pvp stats " + killed)
                    .tooltip("Click to check stats of " + killed)
                    .color(ChatColor.GREEN)
                    .style(ChatColor.BOLD);
            if (item != null && item.getType() != Material.AIR) {
                inspectorKillerMsg = inspectorKillerMsg.then(" using ")
                        .color(ChatColor.GREEN)
                        .then("[")
                        .color(ChatColor.GREEN)
                        .then(itemName)
                        .itemTooltip(item)
                        .color(ChatColor.GREEN)
                        .then("]")
                        .color(ChatColor.GREEN);
            }
        } else {
            // A mob has no stats page, so its name gets no click command.
            killedMsg = new FancyMessage(mobKiller).color(ChatColor.RED)
                    .style(ChatColor.BOLD)
                    .then(" " + deathType + " ")
                    .color(ChatColor.RED)
                    .then(killed)
                    .command("/pvp stats")
                    .tooltip("Click to check your stats")
                    .color(ChatColor.RED)
                    .style(ChatColor.BOLD);
            if (item != null && item.getType() != Material.AIR) {
                killedMsg = killedMsg.then(" using ")
                        .color(ChatColor.RED)
                        .then("[")
                        .color(ChatColor.RED)
                        .then(itemName)
                        .itemTooltip(item)
                        .color(ChatColor.RED)
                        .then("]")
                        .color(ChatColor.RED);
            }
            restMsg = new FancyMessage(mobKiller).color(ChatColor.GRAY)
                    .style(ChatColor.BOLD)
                    .then(" " + deathType + " ")
                    .color(ChatColor.GRAY)
                    .then(killed)
                    .command("/pvp stats " + killed)
                    .tooltip("Click to check stats of " + killed)
                    .color(ChatColor.GRAY)
                    .style(ChatColor.BOLD);
            if (item != null && item.getType() != Material.AIR) {
                restMsg = restMsg.then(" using ")
                        .color(ChatColor.GRAY)
                        .then("[")
                        .color(ChatColor.GRAY)
                        .then(itemName)
                        .itemTooltip(item)
                        .color(ChatColor.GRAY)
                        .then("]")
                        .color(ChatColor.GRAY);
            }
            inspectorKilledMsg = new FancyMessage(mobKiller).color(ChatColor.RED)
                    .style(ChatColor.BOLD)
                    .then(" " + deathType + " ")
                    .color(ChatColor.RED)
                    .then(killed)
                    .command("/pvp stats " + killed)
                    .tooltip("Click to check stats of " + killed)
                    .color(ChatColor.RED)
                    .style(ChatColor.BOLD);
            if (item != null && item.getType() != Material.AIR) {
                inspectorKilledMsg = inspectorKilledMsg.then(" using ")
                        .color(ChatColor.RED)
                        .then("[")
                        .color(ChatColor.RED)
                        .then(itemName)
                        .itemTooltip(item)
                        .color(ChatColor.RED)
                        .then("]")
                        .color(ChatColor.RED);
            }
        }

        if (plugin.getConfig().getBoolean("logKillsToConsole")) {
            // The console copy is the gray bystander variant with colours stripped.
            plugin.getLogger().info(ChatColor.stripColor(restMsg.toOldMessageFormat()));
        }

        // Every online player gets one message at most, except an inspector watching both players,
        // who gets both inspector variants.
        if (plugin.getConfig().getBoolean("changeDeathMessages")) {
            Set<Player> ignored = new HashSet<>();
            Set<Inspection> killedInspections = GoCraft.getInstance().getInspectionManager().getInspectionsByInspected(killedPlayer);
            Set<Inspection> killerInspections = new HashSet<>();
            if (killer != null) {
                // Inspections of the killer are looked up by their name through Bukkit.getPlayer.
                killerInspections = GoCraft.getInstance().getInspectionManager().getInspectionsByInspected(Bukkit.getPlayer(killer));
            }
            for (Inspection inspection : killedInspections) {
                if (inspectorKilledMsg != null) {
                    inspectorKilledMsg.send(inspection.getInspector());
                    // Recording inspectors in ignored keeps them from also receiving a normal copy
                    // in the loop below.
                    ignored.add(inspection.getInspector());
                }
            }
            for (Inspection inspection : killerInspections) {
                if (inspectorKillerMsg != null) {
                    inspectorKillerMsg.send(inspection.getInspector());
                    ignored.add(inspection.getInspector());
                }
            }
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (ignored.contains(player)) {
                    continue;
                }
                // Recipients are matched by name: the victim gets the red copy, the player killer
                // the green one, and everyone else the gray one.
                if (killedMsg != null && player.getName().equals(killed)) {
                    killedMsg.send(player);
                } else if (killerMsg != null && player.getName().equals(killer)) {
                    killerMsg.send(player);
                } else {
                    restMsg.send(player);
                }
            }
        }

        // Read before the entry is removed below, so a death with no named killer, such as a fall
        // after being hit, can still pay the last attacker.
        UUID lastDamager = lastDamagers.get(killedPlayer.getUniqueId());

        if (killer != null) {
            // A named player killer takes priority over the recorded last damager; the name is
            // turned into a UUID through GoPVP.toUUID.
            giveReward(UUID.fromString(GoPVP.toUUID(killer)), killedPlayer.getUniqueId());
        } else if (lastDamager != null) {
            giveReward(lastDamager, killedPlayer.getUniqueId());
        }

        // Clearing the victim's entry stops a later death from paying an attacker from this life.
        lastDamagers.remove(killedPlayer.getUniqueId());

        plugin.getScoreboardManager().displayOwnStats(killedPlayer);

        // The refresh is put off by one tick, so it runs only after this death event has finished.
        if (!GoCraft.getInstance().getInspectionManager().getInspectionsByInspected(killedPlayer).isEmpty()) {
            new BukkitRunnable() {
                public void run() {
                    for (Inspection inspection : GoCraft.getInstance().getInspectionManager().getInspectionsByInspected(killedPlayer)) {
                        inspection.updateAll();
                    }
                }
            }.runTaskLater(plugin, 1);
        }

        // The vanilla message is always suppressed, so when changeDeathMessages is off no death
        // message is broadcast at all.
        event.setDeathMessage(null);
        // Forces a respawn after 30 ticks, about 1.5 seconds at the normal 20 ticks per second, so
        // the victim never stays on the death screen.
        new BukkitRunnable() {
            public void run() {
                killedPlayer.spigot().respawn();
            }
        }.runTaskLater(plugin, 30);
    }

    /**
     * Turns an entity type into a display name: two types get fixed names, and any other is
     * title-cased from its enum name, so CAVE_SPIDER becomes "Cave Spider".
     */
    private String getMobName(LivingEntity mob) {
        if (mob.getType() == EntityType.PIG_ZOMBIE) {
            return "Zombie Pigman";
        }
        if (mob.getType() == EntityType.MUSHROOM_COW) {
            return "Mooshroom";
        }
        return WordUtils.capitalizeFully(mob.getType().toString().replace("_", " "));
    }

    /**
     * Streak record for one killer: the last victim they were rewarded for and how many kills of
     * that victim in a row, starting at 1 on the first kill.
     */
    private class KilledInfo {

        private UUID killed;
        private int amount = 1;

        public KilledInfo(UUID killed) {
            this.killed = killed;
        }

        public void increase() {
            this.amount++;
        }

        public int getAmount() {
            return amount;
        }

        public UUID getKilled() {
            return killed;
        }

        @Override
        public String toString() {
            return "UUID=" + killed.toString() + " Amount=" + amount;
        }
    }
}
