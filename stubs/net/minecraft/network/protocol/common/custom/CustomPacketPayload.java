// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.Identifier;

/** A payload on a mod's channel. */
public interface CustomPacketPayload {

    Type<? extends CustomPacketPayload> type();

    record Type<T extends CustomPacketPayload>(Identifier id) {
    }
}
