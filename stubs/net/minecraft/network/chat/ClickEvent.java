// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.network.chat;

import java.net.URI;

/** What clicking a piece of chat does. */
public interface ClickEvent {

    record RunCommand(String command) implements ClickEvent {
    }

    record OpenUrl(URI uri) implements ClickEvent {
    }
}
