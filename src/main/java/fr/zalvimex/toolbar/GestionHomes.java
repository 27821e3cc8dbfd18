package fr.zalvimex.toolbar;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Gestion complémentaire des homes : suppression, relocalisation et renommage.
 * Le renommage passe par un téléport puis la recréation sous le nouveau nom.
 */
public final class GestionHomes {

    /** Délai au-delà duquel un renommage en attente est abandonné. */
    private static final long DELAI_MS = 10_000L;

    /** Distance en blocs maximale pour considérer que le téléport a abouti. */
    private static final double DISTANCE_MAX = 3.0D;

    /** Renommage éventuellement en attente d'arrivée à la home. */
    private static Home aRenommer;
    /**
     * Only meaningful while aRenommer is non-null; both are written together in renommer.
     */
    private static String nouveauNom;

    /** Destination du renommage en attente. */
    private static double cibleX, cibleY, cibleZ;
    private static long attenteJusqua;

    private GestionHomes() {}

    public static void enregistrer() {
        // Runs every client tick because arrival after the /home command is only visible as a
        // change in the player's position.
        ClientTickEvents.END_CLIENT_TICK.register(GestionHomes::verifierArrivee);
    }

    /** Supprime la home du serveur, la délie des touches rapides et relit la liste. */
    public static void supprimer(Home home) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        // The command goes out before the local key binding is dropped and the list is requested
        // again.
        mc.player.connection.sendCommand("delhome " + home.nom());
        HomesRapides.oublier(home);
        LecteurHomes.demander();
    }

    /** Recrée la home sous le même nom à la position actuelle du joueur. */
    public static void deplacerIci(Home home) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        // Removal is sent before creation under the same name, which is placed at the player's
        // current position.
        mc.player.connection.sendCommand("delhome " + home.nom());
        mc.player.connection.sendCommand("sethome " + home.nom());
        LecteurHomes.demander();
    }

    /**
     * Renomme une home en se téléportant sur sa position, puis en la recréant
     * sous le nouveau nom une fois arrivé.
     *
     * @return false si le renommage n'a pas pu démarrer (joueur absent ou position illisible)
     */
    public static boolean renommer(Home home, String nom) {
        Minecraft mc = Minecraft.getInstance();
        String[] coords = home.position().split(" ");
        // Anything other than three space-separated numbers, such as an empty position, returns
        // before any pending state is touched.
        if (mc.player == null || coords.length != 3) return false;
        double x, y, z;
        try {
            x = Double.parseDouble(coords[0]);
            y = Double.parseDouble(coords[1]);
            z = Double.parseDouble(coords[2]);
        } catch (NumberFormatException e) {
            return false;
        }
        cibleX = x;
        cibleY = y;
        cibleZ = z;
        // Only one rename is tracked; a new call replaces any rename still pending.
        aRenommer = home;
        nouveauNom = nom;
        attenteJusqua = System.currentTimeMillis() + DELAI_MS;
        mc.player.connection.sendCommand("home " + home.nom());
        return true;
    }

    /** Dès l'arrivée à la home, la recrée sous le nouveau nom et supprime l'ancienne. */
    private static void verifierArrivee(Minecraft mc) {
        if (aRenommer == null || mc.player == null) return;
        // After 10 s without arrival the rename is dropped with a message, and the old home stays
        // as it was.
        if (System.currentTimeMillis() > attenteJusqua) {
            mc.player.sendSystemMessage(
                    Component.translatable("terranovatoolbar.gestion.renommage_annule", aRenommer.nom())
                            .withColor(0xFFC8401A));
            aRenommer = null;
            return;
        }
        // Squared distances are compared, so "within 3 blocks" means distanceToSqr at most 9.
        if (mc.player.distanceToSqr(cibleX, cibleY, cibleZ) > DISTANCE_MAX * DISTANCE_MAX) return;
        // The new home is created at the current position before the old one is deleted.
        mc.player.connection.sendCommand("sethome " + nouveauNom);
        mc.player.connection.sendCommand("delhome " + aRenommer.nom());
        // Répercute le nouveau nom dans l'interface (ordre, favoris, icône, touches rapides).
        OrdreHomes.renommer(aRenommer.nom(), nouveauNom);
        FavorisHomes.renommer(aRenommer.nom(), nouveauNom);
        IconesHomes.renommer(aRenommer.nom(), nouveauNom);
        HomesRapides.renommer(aRenommer.nom(), nouveauNom);
        // Cleared last because the four local renames above still read the old name from
        // aRenommer.
        aRenommer = null;
    }
}
