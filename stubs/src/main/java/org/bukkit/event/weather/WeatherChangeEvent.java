// Stand-in for the server API.
package org.bukkit.event.weather;

import org.bukkit.event.Event;

/**
 * Bukkit's carries the world and the new weather state.
 */
public class WeatherChangeEvent extends Event {
}
