// Stand-in for the server API.
package org.bukkit.inventory;

import java.util.EnumMap;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private final Map<Enchantment, Integer> enchantments = new EnumMap<>(Enchantment.class);
    private final ItemMeta meta = new ItemMeta();
    private short durability;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    /**
     * No check here; Bukkit throws for a level out of range or an item the enchantment cannot go
     * on.
     */
    public void addEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    public ItemMeta getItemMeta() {
        ItemMeta copy = new ItemMeta();
        copy.setDisplayName(meta.getDisplayName());
        return copy;
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta.setDisplayName(meta.getDisplayName());
    }

    @Override
    public String toString() {
        String name = meta.getDisplayName() == null ? "" : " \"" + meta.getDisplayName() + "\"";
        return (amount == 1 ? "" : amount + " ") + type + name + (enchantments.isEmpty() ? "" : " " + enchantments)
                + (durability == 0 ? "" : " worn " + durability);
    }
}
