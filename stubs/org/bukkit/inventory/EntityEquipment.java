/** Stand-in for Bukkit's EntityEquipment (server API): what a living entity holds. */
package org.bukkit.inventory;

import org.bukkit.Material;

public class EntityEquipment {
    private ItemStack itemInHand = new ItemStack(Material.AIR);

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void setItemInHand(ItemStack item) {
        itemInHand = item;
    }
}
