package fr.zalvimex.toolbar;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;
import java.util.stream.IntStream;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;

/** Touches rapides des homes : une par home liée, sans touche par défaut, dans la catégorie du mod. */
public final class Raccourcis {

    private static final KeyMapping.Category CATEGORIE =
        KeyMapping.Category.register(Identifier.fromNamespaceAndPath("terranovatoolbar", "homes"));

    /** Les touches 1 à {@link HomesRapides#NOMBRE}, dans l'ordre. */
    public static final List<KeyMapping> TOUCHES_HOMES = IntStream.rangeClosed(1, HomesRapides.NOMBRE)
        .mapToObj(n -> new KeyMapping("key.terranovatoolbar.home_" + n, InputConstants.Type.KEYSYM,
            InputConstants.UNKNOWN.getValue(), CATEGORIE))
        .toList();

    private Raccourcis() {}

    /** Ajoute les touches aux commandes du jeu ; chaque appui téléporte à la home liée. */
    public static void enregistrer() {
        TOUCHES_HOMES.forEach(KeyBindingHelper::registerKeyBinding);
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            for (int i = 0; i < TOUCHES_HOMES.size(); i++) {
                while (TOUCHES_HOMES.get(i).consumeClick()) {
                    HomesRapides.teleporter(i + 1);
                }
            }
        });
    }

    /** Les touches fonctionnent aussi dans cet écran, où les raccourcis du jeu ne se déclenchent pas. */
    public static void ecouter(Screen screen) {
        ScreenKeyboardEvents.afterKeyPress(screen).register((s, touche) -> {
            for (int i = 0; i < TOUCHES_HOMES.size(); i++) {
                if (TOUCHES_HOMES.get(i).matches(touche)) {
                    HomesRapides.teleporter(i + 1);
                }
            }
        });
    }
}
