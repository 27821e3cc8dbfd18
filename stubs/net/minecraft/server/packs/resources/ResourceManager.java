// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;

/** Resources: assets/<ns>/<path> on the classpath, under the extra ones a run puts in place (a resource pack). */
public class ResourceManager {
    private final Map<Identifier, byte[]> ajoutees = new HashMap<>();

    public Optional<Resource> getResource(Identifier id) {
        byte[] ajoutee = ajoutees.get(id);
        if (ajoutee != null) return Optional.of(new Resource(ajoutee));
        try (InputStream in = ResourceManager.class.getClassLoader()
                .getResourceAsStream("assets/" + id.getNamespace() + "/" + id.getPath())) {
            return in == null ? Optional.empty() : Optional.of(new Resource(in.readAllBytes()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Run: a resource pack provides this resource. */
    public void ajouter(Identifier id, String contenu) {
        ajoutees.put(id, contenu.getBytes(StandardCharsets.UTF_8));
    }

    /** Namespaces of the extra resources. */
    public java.util.Set<String> espacesAjoutes() {
        return ajoutees.keySet().stream().map(Identifier::getNamespace).collect(java.util.stream.Collectors.toSet());
    }

    /** Run: the resource pack providing it is removed. */
    public void retirer(Identifier id) {
        ajoutees.remove(id);
    }
}
