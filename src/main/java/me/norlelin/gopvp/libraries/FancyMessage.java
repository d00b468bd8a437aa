/*
 * Builds one chat line from BungeeCord TextComponents: the constructor and then() each append a
 * part, and color, style, command, tooltip and itemTooltip change only the most recent part.
 * send() delivers all parts as one line to a player, and toOldMessageFormat() flattens them to
 * text with section-sign codes.
 */
package me.norlelin.gopvp.libraries;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Item;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * A chat message built part by part. then() starts a new part, and the other calls apply to the
 * latest part. It is sent as clickable chat components.
 */
public class FancyMessage {

    /**
     * Never empty after construction, which latest() relies on.
     */
    private final List<TextComponent> parts = new ArrayList<>();

    public FancyMessage(String text) {
        then(text);
    }

    public FancyMessage then(String text) {
        parts.add(new TextComponent(text));
        return this;
    }

    public FancyMessage color(ChatColor color) {
        // Maps the Bukkit colour to BungeeCord by its code char, e.g. RED gives 'c'.
        latest().setColor(net.md_5.bungee.api.ChatColor.getByChar(color.getChar()));
        return this;
    }

    /**
     * Only the five format codes set a flag; colours and RESET fall to default and change nothing.
     */
    public FancyMessage style(ChatColor... styles) {
        for (ChatColor style : styles) {
            switch (style) {
                case BOLD:
                    latest().setBold(true);
                    break;
                case ITALIC:
                    latest().setItalic(true);
                    break;
                case UNDERLINE:
                    latest().setUnderlined(true);
                    break;
                case STRIKETHROUGH:
                    latest().setStrikethrough(true);
                    break;
                case MAGIC:
                    latest().setObfuscated(true);
                    break;
                default:
                    break;
            }
        }
        return this;
    }

    public FancyMessage command(String command) {
        // RUN_COMMAND makes the client send the value as typed, so it needs its slash, e.g. "/pvp
        // stats Bob".
        latest().setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command));
        return this;
    }

    public FancyMessage tooltip(String text) {
        latest().setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(text)));
        return this;
    }

    public FancyMessage itemTooltip(ItemStack item) {
        // Only the material is shown, e.g. DIAMOND_SWORD becomes "minecraft:diamond_sword" with
        // count 1 and no tag, so a custom name is not part of the hover.
        Item shown = new Item("minecraft:" + item.getType().name().toLowerCase(), 1, null);
        latest().setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_ITEM, shown));
        return this;
    }

    public void send(Player player) {
        player.spigot().sendMessage(parts.toArray(new BaseComponent[0]));
    }

    public String toOldMessageFormat() {
        return TextComponent.toLegacyText(parts.toArray(new BaseComponent[0]));
    }

    private TextComponent latest() {
        return parts.get(parts.size() - 1);
    }
}
