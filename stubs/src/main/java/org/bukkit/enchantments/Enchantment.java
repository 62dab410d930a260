// Stand-in for the server API.
package org.bukkit.enchantments;

/**
 * An enum here; Bukkit's Enchantment is a class with static constants.
 */
public enum Enchantment {
    DAMAGE_ALL
}
