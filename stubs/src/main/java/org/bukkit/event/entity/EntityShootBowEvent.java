// Stand-in for the server API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * Bukkit's also gives the projectile and the force.
 */
public class EntityShootBowEvent extends Event {
    private final Entity entity;
    private final ItemStack bow;

    public EntityShootBowEvent(Entity entity, ItemStack bow) {
        this.entity = entity;
        this.bow = bow;
    }

    public Entity getEntity() {
        return entity;
    }

    public ItemStack getBow() {
        return bow;
    }
}
