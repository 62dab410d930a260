// Stand-in for the server: the connection's measured latency, in milliseconds.
package net.minecraft.server.v1_8_R1;

public class EntityPlayer {
    public int ping;
}
