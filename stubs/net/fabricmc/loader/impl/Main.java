// Stand-in for the host (Fabric), not its code: only what the mod and a run call.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;

/**
 * Starts the client as Fabric does: each mod's client entrypoints are created and run, then the
 * renderers are built. main then joins a stand-in world, opens the inventory
 * and prints the buttons there.
 */
public final class Main {
    private static boolean demarre;

    private Main() {}

    public static synchronized void demarrer() throws ReflectiveOperationException {
        if (demarre) return;
        demarre = true;
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            JsonObject json = mod.getMetadata().json();
            if (json == null) continue;
            JsonObject points = json.getAsJsonObject("entrypoints");
            if (points == null || !points.has("client")) continue;
            for (JsonElement classe : points.getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(classe.getAsString()).getDeclaredConstructor().newInstance())
                        .onInitializeClient();
            }
        }
        Minecraft.getInstance().chargerRendus();
    }

    public static void main(String[] args) throws Exception {
        demarrer();
        Minecraft mc = Minecraft.getInstance();
        mc.rejoindre("localhost");
        mc.gui.setScreen(new InventoryScreen(mc.player));
        mc.image(0, 0);
        for (AbstractWidget w : Screens.getWidgets(mc.gui.screen())) {
            System.out.printf("(%d, %d) %s%n", w.getX(), w.getY(),
                    w.getTooltip() == null ? "" : w.getTooltip().message().getString());
        }
    }
}
