// Stand-in for the server API.
package org.bukkit.event.block;

import org.bukkit.event.Event;

/**
 * Bukkit's carries the block and the player.
 */
public class BlockBreakEvent extends Event {
}
