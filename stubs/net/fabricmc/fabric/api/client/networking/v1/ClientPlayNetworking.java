// Stand-in for the host (Fabric), not its code: only what the mod and a run call.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Payloads on the play connection; each one goes through its registered codec. */
public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEPTEURS = new HashMap<>();

    private ClientPlayNetworking() {}

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
            PlayPayloadHandler<T> recepteur) {
        return RECEPTEURS.putIfAbsent(type.id(), recepteur) == null;
    }

    /** Whether the server announced that it takes this channel. */
    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        var c = Minecraft.getInstance().getConnection();
        return c != null && c.canal(type.id());
    }

    public static void send(CustomPacketPayload charge) {
        if (!canSend(charge.type())) throw new IllegalStateException("Cannot send " + charge.type().id());
        CustomPacketPayload lu = PayloadTypeRegistry.serverboundPlay().allerRetour(new RegistryFriendlyByteBuf(), charge);
        if (lu == null) throw new IllegalArgumentException("Unregistered payload " + charge.type().id());
        Minecraft.getInstance().getConnection().chargesEnvoyees.add(lu);
    }

    /** A payload from the server: decoded, then handed to its receiver; an unknown channel is dropped. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> boolean recevoir(T charge) {
        PlayPayloadHandler<T> r = (PlayPayloadHandler<T>) RECEPTEURS.get(charge.type().id());
        T lu = PayloadTypeRegistry.clientboundPlay().allerRetour(new RegistryFriendlyByteBuf(), charge);
        if (r == null || lu == null) return false;
        r.receive(lu, Minecraft::getInstance);
        return true;
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        Minecraft client();
    }
}
