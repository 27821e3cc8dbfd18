// Stand-in for the host (Fabric), not its code: only what the mod and a run call.
package net.fabricmc.api;

/** A mod's client entrypoint. */
public interface ClientModInitializer {

    void onInitializeClient();
}
