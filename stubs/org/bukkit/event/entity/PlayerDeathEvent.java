/** Stand-in for Bukkit's PlayerDeathEvent (server API): a player dies with a vanilla death message. */
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

/**
 * Keeps only the death message, dropped experience and keep-level flag, while Bukkit's event also
 * carries item drops.
 */
public class PlayerDeathEvent {
    private final Player player;
    private String deathMessage;
    private int droppedExp;
    private boolean keepLevel;

    public PlayerDeathEvent(Player player, int droppedExp, String deathMessage) {
        this.player = player;
        this.droppedExp = droppedExp;
        this.deathMessage = deathMessage;
    }

    public Player getEntity() {
        return player;
    }

    public String getDeathMessage() {
        return deathMessage;
    }

    public void setDeathMessage(String deathMessage) {
        this.deathMessage = deathMessage;
    }

    public int getDroppedExp() {
        return droppedExp;
    }

    public void setDroppedExp(int exp) {
        droppedExp = exp;
    }

    public boolean getKeepLevel() {
        return keepLevel;
    }

    public void setKeepLevel(boolean keepLevel) {
        this.keepLevel = keepLevel;
    }
}
