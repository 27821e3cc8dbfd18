// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client.resources.language;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.locale.Language;
import net.minecraft.server.packs.resources.ResourceManager;

/** The selected language; selecting one loads its translations from every mod and the extra resources. */
public class LanguageManager {
    private final ResourceManager ressources;
    private String choisie;

    public LanguageManager(ResourceManager ressources) {
        this.ressources = ressources;
    }

    public String getSelected() {
        return choisie;
    }

    public void setSelected(String code) {
        choisie = code;
        Set<String> espaces = new HashSet<>(ressources.espacesAjoutes());
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            espaces.add(mod.getMetadata().getId());
        }
        Language.charger(ressources, espaces, code);
    }
}
