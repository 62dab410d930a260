// Stand-in for the server API: a player, or anything else in the world.
package org.bukkit.entity;

public interface Entity {
}
