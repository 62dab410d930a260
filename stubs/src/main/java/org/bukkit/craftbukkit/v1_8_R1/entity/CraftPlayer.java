// Stand-in for the server: its player, as the plugin casts it for /ping.
package org.bukkit.craftbukkit.v1_8_R1.entity;

import net.minecraft.server.v1_8_R1.EntityPlayer;
import org.bukkit.entity.Player;

public class CraftPlayer extends Player {
    /**
     * Made per player here; CraftBukkit wraps the server's entity.
     */
    private final EntityPlayer handle = new EntityPlayer();

    public CraftPlayer(String name) {
        super(name);
    }

    public EntityPlayer getHandle() {
        return handle;
    }
}
