// Stand-in for the host (Fabric), not its code: only what the mod and a run call.
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.network.chat.Component;

/** Incoming game (system) messages: a listener returning false hides the message. */
public final class ClientReceiveMessageEvents {
    public static final Event<AllowGame> ALLOW_GAME = new Event<>();

    private ClientReceiveMessageEvents() {}

    public interface AllowGame {
        boolean allowReceiveGameMessage(Component message, boolean overlay);
    }
}
