// Stand-in for the host (Fabric), not its code: only what the mod and a run call.
package net.fabricmc.fabric.api.networking.v1;

/** Sends packets to the other side. */
public interface PacketSender {
}
