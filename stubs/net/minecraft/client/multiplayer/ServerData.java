// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.multiplayer;

/** A server of the server list. */
public class ServerData {
    public final String ip;

    public ServerData(String ip) {
        this.ip = ip;
    }
}
