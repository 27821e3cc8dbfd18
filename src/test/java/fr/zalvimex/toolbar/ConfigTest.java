/*
 * Checks that config files under older names are taken over at start-up. The order file moves to
 * its new name and disappears, while the old favourites file stays because a new one already
 * exists. The new file is left untouched. The files are written before Main.demarrer so that the
 * start reads them.
 */
package fr.zalvimex.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.impl.Main;

import org.junit.jupiter.api.Test;

class ConfigTest {

    @Test
    void lesAnciensFichiersSontReprisSansEcraserLesNouveaux() throws Exception {
        // Empties config first so only the four files written here exist at start.
        Jeu.viderConfig();
        Path config = Files.createDirectories(Path.of("config"));
        Files.writeString(config.resolve("boutonsinventaire-ordre.json"), "{\"config.test\":[\"b\",\"a\"]}");
        Files.writeString(config.resolve("boutonsinventaire-favoris.json"), "{\"config.test\":[\"a\"]}");
        Files.writeString(config.resolve("terranovatoolbar-favoris.json"), "{}");
        Files.writeString(config.resolve("boutonsinventaire-biomes.json"), "{}");
        Main.demarrer();
        Jeu.rejoindre("config.test");
        // The server lists a before b; the migrated order b, a must win.
        Jeu.ouvrirHomes("a 0 64 0 minecraft:overworld", "b 0 64 0 minecraft:overworld");
        Jeu.MC.image(-1, -1);

        // The order moved under the new name; the favourites already there were kept.
        assertEquals(List.of("b", "a"), Jeu.homesAffichees());
        assertFalse(Files.exists(config.resolve("boutonsinventaire-ordre.json")));
        assertTrue(Files.exists(config.resolve("boutonsinventaire-favoris.json")));
        assertEquals("{}", Files.readString(config.resolve("terranovatoolbar-favoris.json")));
        // The old biomes file is gone after the start as well.
        assertFalse(Files.exists(config.resolve("boutonsinventaire-biomes.json")));
    }
}
