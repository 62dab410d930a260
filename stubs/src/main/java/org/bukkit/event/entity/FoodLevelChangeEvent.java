// Stand-in for the server API.
package org.bukkit.event.entity;

import org.bukkit.event.Event;

/**
 * Bukkit's carries the entity and the new food level.
 */
public class FoodLevelChangeEvent extends Event {
}
