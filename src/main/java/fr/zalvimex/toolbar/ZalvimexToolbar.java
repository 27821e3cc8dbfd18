package fr.zalvimex.toolbar;

import fr.zalvimex.toolbar.mixin.AbstractContainerScreenAccessor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.dialog.DialogScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Boutons supplémentaires sur la droite des inventaires (via Fabric API). */
public class ZalvimexToolbar implements ClientModInitializer {

    /** Journal du mod. */
    static final Logger LOGGER = LoggerFactory.getLogger("terranovatoolbar");

    /**
     * Fichier de configuration du mod dans config/. Un fichier encore sous l'ancien nom
     * (boutonsinventaire-*) est déplacé s'il n'existe pas déjà sous le nouveau.
     */
    static Path fichierConfig(String nom) {
        Path dossier = FabricLoader.getInstance().getConfigDir();
        Path fichier = dossier.resolve("terranovatoolbar-" + nom);
        Path ancien = dossier.resolve("boutonsinventaire-" + nom);
        // Never overwrites: the old file moves only when no file exists under the new name. If the
        // move fails, the new path is still returned, so the caller finds no file there and the
        // old one stays in place.
        if (!Files.exists(fichier) && Files.exists(ancien)) {
            try {
                Files.move(ancien, fichier);
            } catch (IOException e) {
                LOGGER.warn("Impossible de reprendre {}", ancien, e);
            }
        }
        return fichier;
    }

    /** La langue Minecraft en cours est-elle le français ? */
    static boolean francais() {
        // The "fr" prefix matches every French variant, such as fr_fr and fr_ca.
        return Minecraft.getInstance().getLanguageManager().getSelected().startsWith("fr");
    }

    /** Pluriel : au-delà de un en français, dès que différent de un en anglais. */
    static boolean pluriel(int n) {
        // With n = 0 the word is singular in French but plural in English; with n = 1 both are
        // singular; with n = 2 both are plural.
        return francais() ? n > 1 : n != 1;
    }

    /** Espace entre deux boutons. */
    private static final int ECART = 2;
    /** Position de la colonne, relative au coin de l'inventaire (à droite). */
    private static final int COLONNE_X = 178;
    private static final int COLONNE_Y = 4;

    /** Largeur de la colonne de boutons. */
    public static final int LARGEUR_COLONNE = 24;

    private static Identifier sprite(String nom) {
        return Identifier.fromNamespaceAndPath("terranovatoolbar", nom);
    }

    /** Un écran ouvert par une commande du mod est attendu. */
    private static boolean attenteEcran = false;
    /** Écrans où la flèche « retour » est affichée. */
    private static final Set<Screen> ECRANS_AVEC_RETOUR =
        Collections.newSetFromMap(new WeakHashMap<>());

    /** Marque l'attente d'un écran ouvert à la suite d'une commande. */
    static void attendreEcranOuvert() {
        attenteEcran = true;
    }

    /** Envoie une commande qui ouvre un écran et marque l'attente pour y ajouter la flèche retour. */
    static void ouvrirConteneur(String commande) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            // The flag is set before the command leaves, so the screen the server opens in reply
            // is already expected when it initialises.
            attendreEcranOuvert();
            mc.player.connection.sendCommand(commande);
        }
    }

    /** Titre du dialogue des homes, remplacé par la liste du mod. */
    private static final String TITRE_DIALOGUE_HOMES = "Mes homes";

    @Override
    public void onInitializeClient() {
        LecteurHomes.enregistrer();
        GestionHomes.enregistrer();
        BiomesHomes.enregistrer();
        RoueCaisse.enregistrer();
        DescriptionsEnchantements.enregistrer();
        PlastronAutomne.enregistrer();
        ArmureAnimee.enregistrerTout();
        AnnonceArmure3d.enregistrer();
        MetiersReseau.enregistrer();
        Raccourcis.enregistrer();
        TexteClair.enregistrer();
        VerificationMiseAJour.enregistrer();

        ScreenEvents.AFTER_INIT.register((client, screen, w, h) -> {
            // Le dialogue des homes est fermé et remplacé par la liste du mod.
            if (screen instanceof DialogScreen
                && screen.getTitle().getString().contains(TITRE_DIALOGUE_HOMES)) {
                // Deferred with execute so the screen change runs after this init callback
                // returns, not in the middle of it.
                client.execute(() -> {
                    client.gui.setScreen(null);
                    LecteurHomes.demander();
                });
                // The dialog gets no buttons, since it is about to close.
                return;
            }
            // Les autres dialogues sont remplacés par un écran de caisse quand c'est possible.
            if (screen instanceof DialogScreen<?> dialogue) {
                // Null when no crate screen fits this dialog. The dialog then stays as it is and
                // gets no buttons.
                EcranCaisse caisse = EcranCaisse.remplacer(dialogue);
                if (caisse != null) {
                    client.execute(() -> client.gui.setScreen(caisse));
                    return;
                }
            }
            if (screen instanceof InventoryScreen) {
                // Inventaire du joueur : on ajoute nos boutons et les raccourcis.
                ajouterZalvimexToolbar(screen);
                Raccourcis.ecouter(screen);
            } else if (screen instanceof CraftingScreen || screen instanceof ContainerScreen) {
                // Crafting ou conteneur : seuls les écrans ouverts à notre demande montrent la flèche retour.
                if (attenteEcran) {
                    // The flag is consumed by the first crafting or container screen that follows
                    // a mod command, whichever it is. Screens opened any other way get no arrow.
                    attenteEcran = false;
                    // Remembered per screen, so the arrow is added again when the same screen
                    // re-initialises, as on a window resize. Weak keys let closed screens drop out
                    // without removal.
                    ECRANS_AVEC_RETOUR.add(screen);
                }
                if (ECRANS_AVEC_RETOUR.contains(screen)) {
                    ajouterFlecheRetour(screen);
                }
            }
        });
    }

    /** Ajoute la colonne des commandes (homes, favoris, métiers, coffre de l'Ender, craft) et du retour, sur la droite. */
    private static void ajouterZalvimexToolbar(Screen screen) {
        // List order is the top-to-bottom order of the column.
        List<BoutonCommande> colonne = List.of(
            new BoutonCommande(sprite("maison"), Component.translatable("key.terranovatoolbar.homes"),
                LecteurHomes::demander),
            new BoutonCommande(sprite("favoris"), Component.translatable("key.terranovatoolbar.favoris"),
                LecteurHomes::demanderFavoris),
            new BoutonCommande(sprite("metiers"), Component.translatable("key.terranovatoolbar.metiers"),
                MetiersReseau::ouvrir),
            new BoutonCommande(sprite("ender_chest"), "ec",
                Component.translatable("key.terranovatoolbar.ender_chest")),
            new BoutonCommande(sprite("craft"), "craft",
                Component.translatable("key.terranovatoolbar.craft")),
            new BoutonCommande(sprite("retour"), Component.translatable("key.terranovatoolbar.back"),
                ZalvimexToolbar::retourPositionPrecedente)
        );

        // Les boutons sont repositionnés avant chaque rendu, pour suivre la position de l'inventaire.
        colonne.forEach(Screens.getWidgets(screen)::add);
        AbstractContainerScreenAccessor pos = (AbstractContainerScreenAccessor) screen;
        // Recomputed before every frame because the inventory's left and top can change while it
        // is open. Each button steps 22 pixels (20 + ECART): the first sits at topPos + 4, the
        // sixth at topPos + 114.
        ScreenEvents.beforeExtract(screen).register((s, graphics, mouseX, mouseY, tickDelta) -> {
            int x = pos.boutons$getLeftPos() + COLONNE_X;
            int y = pos.boutons$getTopPos() + COLONNE_Y;
            for (BoutonCommande bouton : colonne) {
                bouton.setX(x);
                bouton.setY(y);
                y += 20 + ECART;
            }
        });
    }

    /** Flèche « retour à l'inventaire », affichée dans un crafting ou un conteneur. */
    private static void ajouterFlecheRetour(Screen screen) {
        BoutonCommande retour = new BoutonCommande(sprite("vers_inventaire"),
            Component.translatable("terranovatoolbar.bouton.inventaire"),
            ZalvimexToolbar::retourInventaire);
        Screens.getWidgets(screen).add(retour);
        AbstractContainerScreenAccessor pos = (AbstractContainerScreenAccessor) screen;
        ScreenEvents.beforeExtract(screen).register((s, graphics, mouseX, mouseY, tickDelta) -> {
            // Same place as the first button of the inventory column.
            retour.setX(pos.boutons$getLeftPos() + COLONNE_X);
            retour.setY(pos.boutons$getTopPos() + COLONNE_Y);
        });
    }

    /**
     * Vrai si notre interface occupe la bande de droite de cet écran — l'inventaire et les
     * crafts / conteneurs où la flèche retour est affichée.
     */
    public static boolean occupeLaDroite(Screen screen) {
        // The inventory always counts; a crafting or container screen counts only once tagged with
        // the back arrow.
        return screen instanceof InventoryScreen
            || ECRANS_AVEC_RETOUR.contains(screen);
    }

    /**
     * « Retour à la position précédente » : ferme l'écran puis envoie la commande /back.
     */
    static void retourPositionPrecedente() {
        Minecraft mc = Minecraft.getInstance();
        // Without a player there is no connection to send the command on.
        if (mc.player == null) {
            return;
        }
        mc.player.closeContainer();
        mc.player.connection.sendCommand("back");
    }

    /** Ferme le crafting/conteneur et rouvre l'inventaire joueur. */
    private static void retourInventaire() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }
        mc.player.closeContainer();
        // The inventory is opened directly on the client, without a command.
        mc.gui.setScreen(new InventoryScreen(mc.player));
    }
}
