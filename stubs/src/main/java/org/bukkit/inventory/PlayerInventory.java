// Stand-in for the server API: 36 slots, the held slot, and armour, which clear() keeps.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
    private final Inventory armor = new Inventory("armour", 4);
    private int heldItemSlot;

    public PlayerInventory() {
        super("inventory", 36);
    }

    public ItemStack getItemInHand() {
        return getItem(heldItemSlot);
    }

    public void setItemInHand(ItemStack item) {
        setItem(heldItemSlot, item);
    }

    /**
     * No range check here, unlike Bukkit, which throws IllegalArgumentException for a slot outside
     * 0 to 8.
     */
    public void setHeldItemSlot(int slot) {
        heldItemSlot = slot;
    }

    /** Boots, leggings, chestplate and helmet, in that order. */
    public ItemStack[] getArmorContents() {
        return armor.getContents();
    }

    public void setArmorContents(ItemStack[] items) {
        for (int slot = 0; slot < 4; slot++) {
            armor.setItem(slot, items[slot]);
        }
    }

    public void setBoots(ItemStack item) {
        armor.setItem(0, item);
    }

    public void setLeggings(ItemStack item) {
        armor.setItem(1, item);
    }

    public void setChestplate(ItemStack item) {
        armor.setItem(2, item);
    }

    public void setHelmet(ItemStack item) {
        armor.setItem(3, item);
    }

    @Override
    public String toString() {
        return super.toString() + ", " + armor + ", held: " + heldItemSlot;
    }
}
