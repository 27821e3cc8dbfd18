package fr.zalvimex.toolbar;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.resources.Identifier;

/**
 * Détection d'un pack de ressources « inventaire sombre », et teintes de texte associées. Le pack
 * se reconnaît à la présence d'un fichier marqueur ; son contenu n'est pas lu.
 */
public final class TexteClair {
    /**
     * Teinte sombre du titre de l'inventaire.
     */
    public static final int GRIS_TITRE = 0xFF404040;

    /**
     * Teinte claire appliquée au texte de ce mod sur un inventaire / écran de conteneur, pour rester
     * lisible sur les textures sombres du pack.
     */
    public static final int CLAIR = 0xFFE0E0E0;

    /** Fichier marqueur fourni par le pack. */
    private static final Identifier MARQUE = Identifier
        .fromNamespaceAndPath("terranovatoolbar", "inventaire_sombre.txt");

    /**
     * False until the first container screen opens.
     */
    private static boolean actif = false;

    private TexteClair() {}

    public static void enregistrer() {
        ScreenEvents.AFTER_INIT.register((client, screen, width, height) -> {
            // Les packs peuvent changer en cours de partie : on vérifie à chaque ouverture d'un écran de conteneur.
            if (screen instanceof AbstractContainerScreen) {
                // Only container screens refresh the flag, so a pack change takes effect at the
                // next container opening.
                actif = client.getResourceManager().getResource(MARQUE).isPresent();
            }
        });
    }

    /** Vrai tant que le pack « Inventaire sombre » est chargé. */
    public static boolean actif() {
        // Value as of the last container screen opening, not a live check.
        return actif;
    }
}
