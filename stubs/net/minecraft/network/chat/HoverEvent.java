// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.network.chat;

/** What hovering a piece of chat shows. */
public interface HoverEvent {

    record ShowText(Component value) implements HoverEvent {
    }
}
