/*
 * Checks the reader of the /homes reply. Once asked, it picks the reply out of incoming chat,
 * hides it and opens the homes list, while unrelated messages pass through. Of duplicate names the
 * first entry is kept, and each tooltip shows the position, the world name and the click action.
 * An empty answer opens an empty favourites list. A homes dialog from the server is not shown; a
 * /homes request goes out instead, and its reply opens the list.
 */
package fr.zalvimex.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.dialog.CommonDialogData;
import net.minecraft.server.dialog.NoticeDialog;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LecteurHomesTest {

    @BeforeAll
    static void demarrer() throws Exception {
        Jeu.demarrer();
    }

    @Test
    void laReponseEstLueCacheeEtOuvreLaListe() {
        Jeu.rejoindre("lecture.test");
        LecteurHomes.demander();
        // An unrelated message before the reply stays in chat.
        Jeu.serveur().recevoirMessage(Component.literal("Bienvenue"), false);
        Jeu.serveur().recevoirMessage(Jeu.reponseHomes("base 10.5 64 -3 minecraft:overworld",
                "forge 1 70 2 minecraft:the_nether", "base 0 0 0 minecraft:overworld"), false);
        Jeu.ticks(1);
        assertInstanceOf(EcranHomes.class, Jeu.ecran());
        assertEquals(List.of("base", "forge"), Jeu.homesAffichees());
        // minecraft:overworld is shown as Overworld, and 10.5 keeps its decimal.
        assertEquals("Position: 10.5 64 -3\nWorld: Overworld\nClick: teleport there",
                Jeu.widget("base").getTooltip().message().getString());
        // Only Bienvenue reached chat; the reply itself was hidden.
        assertEquals(List.of("Bienvenue"), Jeu.MC.gui.chat.stream().map(Component::getString).toList());
        assertEquals(List.of("homes"), Jeu.commandes());

        // Once read, a later reply reaches the chat.
        Jeu.serveur().recevoirMessage(Jeu.reponseHomes("base 1 2 3 minecraft:overworld"), false);
        // Bienvenue plus the reply that nobody asked for.
        assertEquals(2, Jeu.MC.gui.chat.size());
    }

    @Test
    void sansHomeLaListeSOuvreVide() {
        Jeu.rejoindre("vide.test");
        // Asks for the favourites view; the list's title follows which request was made.
        LecteurHomes.demanderFavoris();
        // The server's no-homes sentence counts as an empty reply and is kept out of chat.
        Jeu.serveur().recevoirMessage(Component.literal("You don't have any homes."), false);
        Jeu.ticks(1);
        assertEquals("My favourites", Jeu.ecran().getTitle().getString());
        assertTrue(Jeu.MC.image(-1, -1).toutLeTexte().contains("No favourites"));
        assertTrue(Jeu.MC.gui.chat.isEmpty());
    }

    @Test
    void leDialogueDesHomesDuServeurEstRemplace() {
        Jeu.rejoindre("dialogue.test");
        Identifier id = Identifier.fromNamespaceAndPath("serveur", "homes");
        // Registers a notice dialog under serveur:homes, titled with a count of three homes.
        Jeu.serveur().definirDialogue(id,
                new NoticeDialog(new CommonDialogData(Component.literal("Mes homes (3)"), List.of())));
        Jeu.serveur().ouvrirDialogue(id);
        Jeu.ticks(1);
        // The dialog never shows; only the /homes request goes out.
        assertNull(Jeu.ecran());
        assertEquals(List.of("homes"), Jeu.commandes());
        Jeu.serveur().recevoirMessage(Jeu.reponseHomes("base 1 2 3 minecraft:overworld"), false);
        Jeu.ticks(1);
        assertEquals(List.of("base"), Jeu.homesAffichees());
    }
}
