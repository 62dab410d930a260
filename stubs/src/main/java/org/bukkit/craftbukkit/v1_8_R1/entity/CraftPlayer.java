// Stand-in for the server: every player the stand-in creates is a CraftPlayer.
package org.bukkit.craftbukkit.v1_8_R1.entity;

import net.minecraft.server.v1_8_R1.EntityPlayer;
import org.bukkit.entity.Player;

public class CraftPlayer extends Player {
    private final EntityPlayer handle = new EntityPlayer();

    public CraftPlayer(String name) {
        super(name);
    }

    public EntityPlayer getHandle() {
        return handle;
    }
}
