// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/** The player of this client. */
public class LocalPlayer extends Player {
    public final ClientPacketListener connection;

    public LocalPlayer(ClientPacketListener connection) {
        this.connection = connection;
    }

    /** Closes the open screen (the container, on the server side). */
    public void closeContainer() {
        Minecraft.getInstance().gui.setScreen(null);
    }

    /** Shows a message in this client's chat. */
    public void sendSystemMessage(Component message) {
        Minecraft.getInstance().gui.chat.add(message);
    }
}
