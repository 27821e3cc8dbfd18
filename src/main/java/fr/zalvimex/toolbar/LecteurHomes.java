package fr.zalvimex.toolbar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.Style;

/**
 * Lit la réponse du serveur à /homes : chaque home y porte sa commande de
 * téléport en RunCommand et ses coordonnées dans le survol. Le message est
 * masqué du chat et la liste ouverte dans {@link EcranHomes}.
 */
public final class LecteurHomes {

    /**
     * Replies are only intercepted within 5 s of the /homes request.
     */
    private static final long DELAI_MS = 5000L;
    private static final String PREFIXE = "/home ";
    /**
     * Captures three non-space tokens, e.g. "Pos: 12.5 64 -3" gives "12.5 64 -3".
     */
    private static final Pattern POSITION = Pattern.compile("Pos:\\s*(\\S+ \\S+ \\S+)");
    private static final Pattern MONDE = Pattern.compile("World:\\s*(\\S+)");

    private static long attenteJusqua = 0L;
    /**
     * Set by each request and read when the reply arrives, so the latest request decides the
     * screen mode.
     */
    private static boolean favorisDemandes = false;

    private LecteurHomes() {}

    public static void enregistrer() {
        ClientReceiveMessageEvents.ALLOW_GAME.register((message, overlay) -> {
            // Overlay messages and anything outside the waiting window reach the chat unchanged.
            if (overlay || System.currentTimeMillis() > attenteJusqua) return true;

            List<Home> homes = lire(message);
            // An empty list is accepted only with this English server text; the screen then opens
            // empty.
            boolean aucun = homes.isEmpty() && message.getString().contains("don't have any homes");
            // Unrelated messages during the wait are shown and the wait continues.
            if (homes.isEmpty() && !aucun) return true;

            // Reset so that only the first matching message is consumed.
            attenteJusqua = 0L;
            Minecraft mc = Minecraft.getInstance();
            boolean favoris = favorisDemandes;
            // Returning false hides the message; the screen is opened through mc.execute.
            mc.execute(() -> mc.gui.setScreen(new EcranHomes(homes, favoris)));
            return false;
        });
    }

    /** Lance la lecture de la liste des homes. */
    public static void demander() {
        demander(false);
    }

    /** Lance la lecture de la liste des homes pour l'affichage des favoris. */
    public static void demanderFavoris() {
        demander(true);
    }

    private static void demander(boolean favoris) {
        // Recorded even when there is no player and nothing is sent.
        favorisDemandes = favoris;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        mc.player.closeContainer();
        attenteJusqua = System.currentTimeMillis() + DELAI_MS;
        mc.player.connection.sendCommand("homes");
    }

    /** Collecte les homes du message, dans l'ordre d'apparition et sans doublon. */
    private static List<Home> lire(Component message) {
        Map<String, Home> homes = new LinkedHashMap<>();

        message.visit((style, texte) -> {
            if (style.getClickEvent() instanceof ClickEvent.RunCommand clic
                    && clic.command().startsWith(PREFIXE)) {
                // The name is whatever follows "/home ", trimmed.
                String nom = clic.command().substring(PREFIXE.length()).trim();
                String position = "";
                String monde = "";

                HoverEvent survol = style.getHoverEvent();
                if (survol instanceof HoverEvent.ShowText bulle) {
                    String info = bulle.value().getString();
                    Matcher p = POSITION.matcher(info);
                    if (p.find()) position = p.group(1);
                    Matcher m = MONDE.matcher(info);
                    if (m.find()) monde = m.group(1);
                }

                // putIfAbsent keeps the first occurrence when the same name appears in several
                // segments.
                homes.putIfAbsent(nom, new Home(nom, position, monde));
            }
            // An empty result makes visit continue through every segment.
            return Optional.empty();
        }, Style.EMPTY);

        return new ArrayList<>(homes.values());
    }
}
