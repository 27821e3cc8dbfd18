package fr.zalvimex.toolbar;

import fr.zalvimex.toolbar.mixin.HudAccessor;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.Component;

/**
 * Ferme l'écran de pause quand la roue de commandes apparaît. La roue n'a pas d'écran à elle : elle
 * s'affiche dans la zone de titre du jeu, reconnue à son glyphe.
 */
public final class RoueCaisse {
    /** Glyphe présent dans le titre affiché par la roue. */
    private static final String MARQUE_ROUE = "\ue020";

    private static boolean roueAvant = false;

    private RoueCaisse() {}

    public static void enregistrer() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Skip ticks while the client has no GUI yet.
            if (client.gui == null) {
                return;
            }
            HudAccessor hud = (HudAccessor) client.gui.hud;
            Component titre = hud.boutons$getTitle();
            boolean roue = titre != null && hud.boutons$getTitleTime() > 0
                    && titre.getString().contains(MARQUE_ROUE);
            // Acts only on the tick the wheel first appears, so a pause screen opened while the
            // wheel is already up stays open.
            if (roue && !roueAvant && client.gui.screen() instanceof PauseScreen) {
                client.gui.setScreen(null);
            }
            // Kept between ticks to detect that first appearance.
            roueAvant = roue;
        });
    }
}
