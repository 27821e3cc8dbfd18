// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.network.chat;

import net.minecraft.resources.Identifier;

/** The font a piece of text asks for. */
public interface FontDescription {
    Resource DEFAULT = new Resource(Identifier.withDefaultNamespace("default"));

    record Resource(Identifier id) implements FontDescription {
    }
}
