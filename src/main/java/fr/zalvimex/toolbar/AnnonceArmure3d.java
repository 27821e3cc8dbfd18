/*
 * Declares three data-less custom payload channels for the client in the "zalvimex" namespace,
 * each paired with a receiver that does nothing. The base channel is always registered. The dragon
 * and T-rex channels are registered only when the matching ArmureAnimee entry reports actif.
 */
package fr.zalvimex.toolbar;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

final class AnnonceArmure3d {

  private AnnonceArmure3d() {
  }

  /**
   * Both steps are needed: the payload type must be registered for the client to decode the
   * packet. The global receiver is what Fabric advertises to the server as a supported channel.
   */
  static void enregistrer() {
    PayloadTypeRegistry.clientboundPlay().register(Charge.TYPE, Charge.CODEC);
    // The handler is empty: receiving the packet has no client-side effect here.
    ClientPlayNetworking.registerGlobalReceiver(Charge.TYPE, (charge, contexte) -> {
    });
    if (ArmureAnimee.DRAGON.actif()) {
      PayloadTypeRegistry.clientboundPlay()
          .register(ChargeDragon.TYPE, ChargeDragon.CODEC);
      ClientPlayNetworking.registerGlobalReceiver(ChargeDragon.TYPE,
          (charge, contexte) -> {
          });
    }
    if (ArmureAnimee.TREX.actif()) {
      PayloadTypeRegistry.clientboundPlay()
          .register(ChargeTrex.TYPE, ChargeTrex.CODEC);
      ClientPlayNetworking.registerGlobalReceiver(ChargeTrex.TYPE,
          (charge, contexte) -> {
          });
    }
  }

  record Charge() implements CustomPacketPayload {

    static final CustomPacketPayload.Type<Charge> TYPE =
        new CustomPacketPayload.Type<>(
            Identifier.fromNamespaceAndPath("zalvimex", "armure_3d"));

    /**
     * StreamCodec.unit writes no bytes and decodes to this same instance, so the packet carries
     * nothing beyond its channel id.
     */
    static final StreamCodec<RegistryFriendlyByteBuf, Charge> CODEC =
        StreamCodec.unit(new Charge());

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
      return TYPE;
    }
  }

  record ChargeDragon() implements CustomPacketPayload {

    static final CustomPacketPayload.Type<ChargeDragon> TYPE =
        new CustomPacketPayload.Type<>(
            Identifier.fromNamespaceAndPath("zalvimex", "armure_3d_dragon"));

    static final StreamCodec<RegistryFriendlyByteBuf, ChargeDragon> CODEC =
        StreamCodec.unit(new ChargeDragon());

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
      return TYPE;
    }
  }

  record ChargeTrex() implements CustomPacketPayload {

    static final CustomPacketPayload.Type<ChargeTrex> TYPE =
        new CustomPacketPayload.Type<>(
            Identifier.fromNamespaceAndPath("zalvimex", "armure_3d_trex"));

    static final StreamCodec<RegistryFriendlyByteBuf, ChargeTrex> CODEC =
        StreamCodec.unit(new ChargeTrex());

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
      return TYPE;
    }
  }
}
