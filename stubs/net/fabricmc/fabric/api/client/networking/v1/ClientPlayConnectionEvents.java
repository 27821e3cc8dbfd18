// Stand-in for the host (Fabric), not its code: only what the mod and a run call.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

/** Connection events. */
public final class ClientPlayConnectionEvents {
    public static final Event<Join> JOIN = new Event<>();

    private ClientPlayConnectionEvents() {}

    public interface Join {
        void onPlayReady(ClientPacketListener handler, PacketSender sender, Minecraft client);
    }
}
