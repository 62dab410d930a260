// Stand-in for the server API: items held by slot; an empty slot reads as AIR.
package org.bukkit.inventory;

import org.bukkit.Material;

public class Inventory {
    private final String name;
    private final ItemStack[] slots;

    public Inventory(String name, int size) {
        this.name = name;
        slots = new ItemStack[size];
        clear();
    }

    public String getName() {
        return name;
    }

    /**
     * Bukkit returns null for an empty slot, not AIR.
     */
    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public ItemStack[] getContents() {
        return slots.clone();
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item == null ? new ItemStack(Material.AIR) : item;
    }

    public void clear() {
        for (int slot = 0; slot < slots.length; slot++) {
            setItem(slot, null);
        }
    }

    /** Each item goes to the first free slot; what finds none is lost. */
    public void addItem(ItemStack... items) {
        // Bukkit first tops up matching stacks and returns what did not fit in a map.
        for (ItemStack item : items) {
            for (int slot = 0; slot < slots.length; slot++) {
                if (slots[slot].getType() == Material.AIR) {
                    slots[slot] = item;
                    break;
                }
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name + ":");
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot].getType() != Material.AIR) {
                text.append(" ").append(slot).append("=").append(slots[slot]);
            }
        }
        return text.toString();
    }
}
