/*
 * Exchanges the jobs menu state with the server over two custom payloads carrying JSON strings.
 * enregistrer() must run first: it registers the clientbound Etat and serverbound Action types,
 * then a receiver. That receiver parses each Etat with lire() into Donnees, Metier and Palier
 * records, then refreshes an open EcranMetiers or opens one. ouvrir() and envoyer() go the other
 * way and build Action JSON. ouvrir falls back to the /metiers command when the server has not
 * registered the Action channel.
 */
package fr.zalvimex.toolbar;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Canal du menu Métiers : l'état voyage en JSON dans des paquets dédiés ;
 * sans ce canal, l'ouverture passe par la commande {@code /metiers}.
 */
public final class MetiersReseau {

    /**
     * Namespace of both payload ids, giving terranovametiers:etat and terranovametiers:action.
     */
    private static final String NS = "terranovametiers";
    /**
     * Maximum string length, in characters, for both codecs; writing or reading a longer string
     * fails.
     */
    private static final int MAX = 1048576;

    private MetiersReseau() {}

    public static void enregistrer() {
        PayloadTypeRegistry.clientboundPlay().register(Etat.TYPE, Etat.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(Action.TYPE, Action.CODEC);

        ClientPlayNetworking.registerGlobalReceiver(Etat.TYPE, (etat, contexte) -> {
            Donnees d;
            try {
                // A missing key, a wrong JSON type or an invalid identifier surfaces as a
                // RuntimeException from lire(). The packet is then logged and dropped without
                // touching the screen.
                d = lire(etat.json());
            } catch (RuntimeException e) {
                ZalvimexToolbar.LOGGER.warn("État des métiers illisible", e);
                return;
            }
            Minecraft mc = Minecraft.getInstance();
            Screen ecranActuel = mc.gui.screen();
            // An open jobs screen is always updated in place. Otherwise a screen opens only when
            // the server set ouvrir, so state pushes do not bring up the menu over another screen.
            if (ecranActuel instanceof EcranMetiers ecran) {
                ecran.mettreAJour(d);
            } else if (d.ouvrir()) {
                mc.gui.setScreen(new EcranMetiers(d));
            }
        });
    }

    /** Demande l'ouverture du menu : via le canal si présent, sinon {@code /metiers}. */
    public static void ouvrir() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        mc.player.closeContainer();
        // With the channel present this sends {"action":"ouvrir"}, since a null job and a level of
        // 0 are both omitted.
        if (ClientPlayNetworking.canSend(Action.TYPE)) envoyer("ouvrir", null, 0);
        else mc.player.connection.sendCommand("metiers");
    }

    /**
     * Does not check canSend itself. metier is left out when null, and niveau unless positive; for
     * example ("x", "m", 2) gives {"action":"x","metier":"m","niveau":2}.
     */
    public static void envoyer(String action, String metier, int niveau) {
        JsonObject a = new JsonObject();
        a.addProperty("action", action);
        if (metier != null) a.addProperty("metier", metier);
        if (niveau > 0) a.addProperty("niveau", niveau);
        ClientPlayNetworking.send(new Action(a.toString()));
    }

    private static Donnees lire(String json) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        List<Metier> metiers = new ArrayList<>();
        // Only pouvoir, selection and message are optional, defaulting to false or null. Every
        // other key must be present, or get() returns null and the call throws.
        for (var e : o.getAsJsonArray("metiers")) {
            JsonObject m = e.getAsJsonObject();
            List<Palier> paliers = new ArrayList<>();
            for (var f : m.getAsJsonArray("paliers")) {
                JsonObject p = f.getAsJsonObject();
                paliers.add(new Palier(
                        p.get("niveau").getAsInt(),
                        p.get("nom").getAsString(),
                        p.get("bientot").getAsBoolean(),
                        p.get("desactivable").getAsBoolean(),
                        p.get("desactive").getAsBoolean(),
                        p.has("pouvoir") && p.get("pouvoir").getAsBoolean()));
            }
            // Lists are wrapped with List.copyOf, so the records handed to the screen cannot be
            // modified.
            metiers.add(new Metier(
                    m.get("id").getAsString(),
                    m.get("nom").getAsString(),
                    Identifier.parse(m.get("icone").getAsString()),
                    couleur(m.get("couleur").getAsString()),
                    m.get("actif").getAsBoolean(),
                    m.get("achete").getAsBoolean(),
                    m.get("xp").getAsDouble(),
                    m.get("niveau").getAsInt(),
                    m.get("debut").getAsLong(),
                    m.get("suivant").getAsLong(),
                    List.copyOf(paliers)));
        }
        return new Donnees(
                o.get("ouvrir").getAsBoolean(),
                o.has("selection") ? o.get("selection").getAsString() : null,
                o.has("message") ? o.get("message").getAsString() : null,
                o.get("niveauMax").getAsInt(),
                o.get("prix").getAsInt(),
                Identifier.parse(o.get("prixObjet").getAsString()),
                o.get("prixPossede").getAsInt(),
                o.get("achetes").getAsInt(),
                List.copyOf(metiers));
    }

    private static int couleur(String hex) {
        try {
            // Turns "#3A7BD5" into 0xFF3A7BD5, forcing full alpha. Any text that does not parse
            // yields the fallback colour, including eight digits from 80000000 up, which overflow
            // int.
            return 0xFF000000 | Integer.parseInt(hex.replace("#", ""), 16);
        } catch (NumberFormatException e) {
            return 0xFFF5A623;
        }
    }

    /** Plugin → client : l'état complet du menu. */
    public record Etat(String json) implements CustomPacketPayload {
        public static final Type<Etat> TYPE = new Type<>(Identifier.fromNamespaceAndPath(NS, "etat"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Etat> CODEC = StreamCodec.of(
                (buf, p) -> buf.writeUtf(p.json(), MAX),
                buf -> new Etat(buf.readUtf(MAX)));
        @Override
        public Type<Etat> type() {
            return TYPE;
        }
    }

    /** Client → plugin : une action du menu, en JSON. */
    public record Action(String json) implements CustomPacketPayload {
        public static final Type<Action> TYPE = new Type<>(Identifier.fromNamespaceAndPath(NS, "action"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Action> CODEC = StreamCodec.of(
                (buf, p) -> buf.writeUtf(p.json(), MAX),
                buf -> new Action(buf.readUtf(MAX)));
        @Override
        public Type<Action> type() {
            return TYPE;
        }
    }

    public record Palier(int niveau, String nom, boolean bientot, boolean desactivable, boolean desactive,
            boolean pouvoir) {
    }

    public record Metier(String id, String nom, Identifier icone, int couleur, boolean actif, boolean achete,
            double xp, int niveau, long debut, long suivant, List<Palier> paliers) {
        /** Avancement vers le prochain niveau, entre 0 et 1. */
        public float avancement(int niveauMax) {
            // The bar is full at the max level, or when the bounds leave no positive span.
            // Otherwise progress is clamped to 0..1; for example debut 100, suivant 300 and xp 250
            // give 150/200 = 0.75.
            if (niveau >= niveauMax || suivant <= debut) return 1f;
            return (float) Math.max(0, Math.min(1, (xp - debut) / (suivant - debut)));
        }
    }

    /**
     * Full menu state from one Etat packet; selection and message may be null.
     */
    public record Donnees(boolean ouvrir, String selection, String message, int niveauMax, int prix,
            Identifier prixObjet, int prixPossede, int achetes, List<Metier> metiers) {
    }
}
