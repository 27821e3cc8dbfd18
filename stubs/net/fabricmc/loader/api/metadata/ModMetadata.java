// Stand-in for the host (Fabric), not its code: only what the mod and a run call.
package net.fabricmc.loader.api.metadata;

import com.google.gson.JsonObject;

import net.fabricmc.loader.api.Version;

/** A mod's fabric.mod.json. */
public final class ModMetadata {
    private final String id;
    private final Version version;
    private final JsonObject json;

    public ModMetadata(String id, Version version, JsonObject json) {
        this.id = id;
        this.version = version;
        this.json = json;
    }

    public String getId() {
        return id;
    }

    public Version getVersion() {
        return version;
    }

    /** The file as read, or null for the game itself. */
    public JsonObject json() {
        return json;
    }
}
