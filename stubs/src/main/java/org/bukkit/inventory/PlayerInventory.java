// Stand-in for the server API: 36 slots, the held hotbar slot, and armour that clear() leaves alone.
package org.bukkit.inventory;

import java.util.Arrays;
import org.bukkit.Material;

public class PlayerInventory extends Inventory {
    private final ItemStack[] armor = new ItemStack[4];
    private int heldItemSlot;

    public PlayerInventory() {
        super("inventory", 36);
        Arrays.fill(armor, new ItemStack(Material.AIR));
    }

    public ItemStack getItemInHand() {
        return getItem(heldItemSlot);
    }

    public void setHeldItemSlot(int slot) {
        heldItemSlot = slot;
    }

    /** Boots, leggings, chestplate and helmet, in that order. */
    public ItemStack[] getArmorContents() {
        return armor.clone();
    }

    public void setBoots(ItemStack item) {
        armor[0] = item;
    }

    public void setLeggings(ItemStack item) {
        armor[1] = item;
    }

    public void setChestplate(ItemStack item) {
        armor[2] = item;
    }

    public void setHelmet(ItemStack item) {
        armor[3] = item;
    }

    @Override
    public String toString() {
        return super.toString() + ", armour: " + Arrays.toString(armor) + ", held: " + heldItemSlot;
    }
}
