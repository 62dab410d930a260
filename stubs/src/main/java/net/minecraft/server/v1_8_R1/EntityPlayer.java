// Stand-in for the server: the latency it measured, in ms.
package net.minecraft.server.v1_8_R1;

public class EntityPlayer {
    public int ping;
}
