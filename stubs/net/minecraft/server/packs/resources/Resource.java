// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.server.packs.resources;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** A resource's contents. */
public record Resource(byte[] contenu) {

    public InputStream open() {
        return new ByteArrayInputStream(contenu);
    }
}
