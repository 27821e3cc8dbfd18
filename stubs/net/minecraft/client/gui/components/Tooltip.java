// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** A widget's tooltip. */
public record Tooltip(Component message) {

    public static Tooltip create(Component message) {
        return new Tooltip(message);
    }
}
