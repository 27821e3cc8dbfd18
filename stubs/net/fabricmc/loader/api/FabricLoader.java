// Stand-in for the host (Fabric), not its code: only what the mod and a run call.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.metadata.ModMetadata;

/** The loader: the mods found as fabric.mod.json on the classpath, the game at its version, the config folder. */
public final class FabricLoader {
    /** The game's version in this stand-in. */
    public static final String VERSION_MINECRAFT = "26.1";
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private FabricLoader() {
        try {
            mods.put("minecraft", new ModContainer(new ModMetadata("minecraft", Version.parse(VERSION_MINECRAFT), null)));
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (InputStream in = url.openStream()) {
                    JsonObject json = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                            .getAsJsonObject();
                    String id = json.get("id").getAsString();
                    mods.put(id, new ModContainer(new ModMetadata(id, Version.parse(json.get("version").getAsString()), json)));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (VersionParsingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** config/ in the working directory, created if missing. */
    public Path getConfigDir() {
        Path dossier = Path.of("config").toAbsolutePath();
        try {
            Files.createDirectories(dossier);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dossier;
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    public Collection<ModContainer> getAllMods() {
        return mods.values();
    }
}
