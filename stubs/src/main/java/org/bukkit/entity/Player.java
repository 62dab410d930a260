// Stand-in for the server API: a player, who prints all that reaches them.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

public class Player implements Entity, CommandSender {
    public final Set<String> permissions = new HashSet<>();
    public final List<PotionEffect> effects = new ArrayList<>();
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location = new Location(0.0, 64.0, 0.0);
    private Inventory openInventory;
    private Player killer;
    private double health = 20.0;

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public Player getPlayer() {
        return this;
    }

    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }

    public double getHealth() {
        return health;
    }

    /**
     * No range check here; Bukkit throws for health below 0 or above the maximum.
     */
    public void setHealth(double health) {
        this.health = health;
        show("health " + health);
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location location) {
        this.location = location;
        show("teleported to " + location);
    }

    public boolean hasPermission(String node) {
        return permissions.contains(node);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    /**
     * Empty here; Bukkit resends the inventory to the client.
     */
    public void updateInventory() {
    }

    /**
     * An Inventory, null when closed; Bukkit returns an InventoryView, which is never null.
     */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        show("opened " + inventory);
    }

    public void closeInventory() {
        if (openInventory != null) {
            show("closed " + openInventory.getName());
        }
        openInventory = null;
    }

    @Override
    public void sendMessage(String message) {
        show(message);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("sound " + sound);
    }

    public void addPotionEffect(PotionEffect effect) {
        effects.add(effect);
        show("effect " + effect);
    }

    private void show(String what) {
        System.out.println("[" + name + "] " + what);
    }
}
