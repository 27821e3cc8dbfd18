// Stand-in for the host (Fabric), not its code: only what the mod and a run call.
package net.fabricmc.loader.api;

import net.fabricmc.loader.api.metadata.ModMetadata;

/** A loaded mod. */
public record ModContainer(ModMetadata metadata) {

    public ModMetadata getMetadata() {
        return metadata;
    }
}
