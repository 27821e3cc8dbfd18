// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/** Translations of the selected language, over English, from every namespace's lang/<code>.json. */
public final class Language {
    /**
     * In this stub every key is missing until charger runs, unlike Minecraft, whose default
     * instance already holds the built-in English strings.
     */
    private static Language instance = new Language(Map.of());

    private final Map<String, String> traductions;

    private Language(Map<String, String> traductions) {
        this.traductions = traductions;
    }

    public static Language getInstance() {
        return instance;
    }

    public boolean has(String cle) {
        return traductions.containsKey(cle);
    }

    public String getOrDefault(String cle, String secours) {
        return traductions.getOrDefault(cle, secours);
    }

    /** Loads en_us, then the given language over it, for each namespace. */
    public static void charger(ResourceManager ressources, Set<String> espaces, String code) {
        Map<String, String> t = new HashMap<>();
        for (String langue : code.equals("en_us") ? new String[] {"en_us"} : new String[] {"en_us", code}) {
            for (String ns : espaces) {
                Identifier id = Identifier.fromNamespaceAndPath(ns, "lang/" + langue + ".json");
                for (Resource r : ressources.getResource(id).stream().toList()) {
                    try (InputStream in = r.open()) {
                        JsonObject o = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                                .getAsJsonObject();
                        o.entrySet().forEach(e -> t.put(e.getKey(), e.getValue().getAsString()));
                    } catch (IOException e) {
                        // An unreadable file throws here, whereas Minecraft logs a warning and
                        // skips that file.
                        throw new IllegalStateException(id.toString(), e);
                    }
                }
            }
        }
        instance = new Language(t);
    }
}
