// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.dialog.DialogScreen;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.dialog.Dialog;

/**
 * The connection to the server. It keeps what the client sends (commands, payloads); the run,
 * playing the server, delivers messages, payloads and dialogs, and announces channels.
 */
public class ClientPacketListener implements PacketSender {
    /** Commands sent, without their slash. */
    public final List<String> commandes = new ArrayList<>();
    /** Payloads sent, as the server decodes them. */
    public final List<CustomPacketPayload> chargesEnvoyees = new ArrayList<>();
    private final RegistryAccess registres = new RegistryAccess();
    private final Set<Identifier> canaux = new HashSet<>();

    public void sendCommand(String commande) {
        commandes.add(commande);
    }

    public RegistryAccess registryAccess() {
        return registres;
    }

    /** Whether the server announced it takes this channel. */
    public boolean canal(Identifier id) {
        return canaux.contains(id);
    }

    // ---- What the server does in a run ----

    public void annoncerCanal(Identifier id) {
        canaux.add(id);
    }

    /** A system message: shown in chat unless a listener hides it. */
    public void recevoirMessage(Component message, boolean overlay) {
        boolean montre = true;
        for (var e : ClientReceiveMessageEvents.ALLOW_GAME.ecouteurs()) {
            montre &= e.allowReceiveGameMessage(message, overlay);
        }
        if (montre && !overlay) Minecraft.getInstance().gui.chat.add(message);
    }

    public void recevoirCharge(CustomPacketPayload charge) {
        ClientPlayNetworking.recevoir(charge);
    }

    /** Registers a dialog, as the server's registries do on join. */
    public void definirDialogue(Identifier id, Dialog dialogue) {
        registres.registre(Registries.DIALOG).register(id, dialogue);
    }

    /** Shows a registered dialog over the open screen. */
    public void ouvrirDialogue(Identifier id) {
        Minecraft mc = Minecraft.getInstance();
        Dialog d = registres.registre(Registries.DIALOG).getValue(id);
        mc.gui.setScreen(new DialogScreen<>(mc.gui.screen(), d));
    }
}
