/*
 * Edit screen for one home: a name field and a column of BoutonCadre buttons centred on screen,
 * each handing off to GestionHomes, HomesRapides or a child icon screen. Move and delete need two
 * clicks; the first only sets a flag and calls rebuildWidgets so init draws the button again with
 * its confirm label. Since init runs again on every rebuild and resize, it carries over the text
 * already typed. A rename error is stored in a field and drawn below the buttons at render time,
 * and closing returns to the parent screen.
 */
package fr.zalvimex.toolbar;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/// Écran d'édition d'un home : renommer, le déplacer là où le joueur se
/// trouve, en changer l'icône, le supprimer, ou le lier à une touche rapide.
public class EcranEditionHome extends Screen {

    /**
     * Used for the delete label and the error line.
     */
    private static final int ROUGE = 0xFFE5534B;
    /**
     * LARGEUR is the width of the button column; MARGE pads the background panel on each side of
     * it.
     */
    private static final int LARGEUR = 200;
    private static final int MARGE = 12;

    /**
     * Screen restored by onClose.
     */
    private final Screen parent;
    private final Home home;

    private EditBox nom;

    /// Le déplacement et la suppression demandent chacun un second clic.
    private boolean confirmerDeplacement = false;
    private boolean confirmerSuppression = false;

    /// Message d'erreur affiché sous les boutons.
    private Component erreur = null;

    public EcranEditionHome(Screen parent, Home home) {
        super(Component.translatable("terranovatoolbar.edition.titre_ecran", home.nom()));
        this.parent = parent;
        this.home = home;
    }

    /**
     * x centres the column; y puts its top 64 pixels above the middle, e.g. width 400 and height
     * 300 give x = 100 and y = 86.
     */
    private int x() {return (width - LARGEUR) / 2;}
    private int y() {return height / 2 - 64;}

    @Override
    protected void init() {
        int x = x();
        int y = y();

        // On the first init nom is null, so the field starts with the home's name; on a rebuild
        // the typed text is kept.
        String saisi = nom != null ? nom.getValue() : home.nom();
        nom = new EditBox(font, x, y, LARGEUR, 20, Component.translatable("terranovatoolbar.edition.nouveau_nom"));
        nom.setMaxLength(32);
        nom.setValue(saisi);
        addRenderableWidget(nom);

        addRenderableWidget(new BoutonCadre(x, y + 26, LARGEUR, 20,
                Component.translatable("terranovatoolbar.edition.renommer"),
                this::renommer).bulle(Component.translatable("terranovatoolbar.edition.renommer.bulle")));

        // Once the first click has set the flag, the rebuilt button shows the orange confirm label
        // and the next click really moves.
        Component texteDeplacer = confirmerDeplacement
                ? Component.translatable("terranovatoolbar.edition.deplacer_confirmer").withColor(BoutonCadre.SURVOL)
                : Component.translatable("terranovatoolbar.edition.deplacer");
        addRenderableWidget(new BoutonCadre(x, y + 50, LARGEUR, 20, texteDeplacer,
                this::deplacerIci).bulle(Component.translatable("terranovatoolbar.edition.deplacer.bulle")));

        // Le choix de l'icône ouvre son propre écran.
        addRenderableWidget(new BoutonCadre(x, y + 74, LARGEUR, 20,
                Component.translatable("terranovatoolbar.edition.icone"),
                () -> minecraft.gui.setScreen(new EcranIconeHome(this, home)))
                .bulle(Component.translatable("terranovatoolbar.edition.icone.bulle")));

        Component texteSuppr = confirmerSuppression
                ? Component.translatable("terranovatoolbar.edition.supprimer_confirmer").withColor(ROUGE)
                : Component.translatable("terranovatoolbar.edition.supprimer").withColor(ROUGE);
        addRenderableWidget(new BoutonCadre(x, y + 98, LARGEUR, 20, texteSuppr,
                this::supprimer));

        // Les trois touches rapides côte à côte sur une rangée — la bulle dit
        // à chaque bouton ce que son clic fera dans ce cas-ci.
        int largeurTouche = 64;
        // Three 64-pixel buttons with 4-pixel gaps start at x, x + 68 and x + 136, so the last
        // ends at x + 200, exactly LARGEUR.
        for (int i = 1; i <= 3; i++) {
            // Copied into an effectively final local so the lambda can capture the slot number.
            int n = i;
            addRenderableWidget(new BoutonCadre(x + (i - 1) * (largeurTouche + 4), y + 122, largeurTouche, 20,
                    texteTouche(n), () -> {
                // After a toggle the rebuild refreshes every slot's label and tooltip to show the
                // new binding.
                HomesRapides.basculer(home, n);
                rebuildWidgets();
            }).bulle(bulleTouche(n)));
        }

        // Back button, 100 pixels wide, centred on the screen.
        addRenderableWidget(new BoutonCadre(width / 2 - 50, y + 150, 100, 20,
                Component.translatable("terranovatoolbar.retour"), this::onClose));
    }

    /// Mise en évidence de la touche que ce home occupe.
    private Component texteTouche(int n) {
        // The slot holding this home is labelled as bound and coloured orange.
        return HomesRapides.touche(home) == n
                ? Component.translatable("terranovatoolbar.edition.touche_liee", n).withColor(BoutonCadre.SURVOL)
                : Component.translatable("terranovatoolbar.edition.touche", n);
    }

    /// Explique le clic selon l'état de la touche : celle-ci se retire si
    /// c'est cette-là, sinon se lie — et nomme la liaison existante qu'elle
    /// écrase le cas échéant.
    private Component bulleTouche(int n) {
        Component nomTouche = Component.translatable("key.terranovatoolbar.home_" + n);
        if (HomesRapides.touche(home) == n) {
            return Component.translatable("terranovatoolbar.edition.touche.retirer", nomTouche);
        }
        // n runs from 1 to 3, so the key list is read at n - 1.
        KeyMapping touche = Raccourcis.TOUCHES_HOMES.get(n - 1);
        MutableComponent bulle = touche.isUnbound()
                ? Component.translatable("terranovatoolbar.edition.touche.lier_libre", nomTouche)
                : Component.translatable("terranovatoolbar.edition.touche.lier", nomTouche, touche.getTranslatedKeyMessage());
        // Only reached when this home is not on slot n, so a non-null name is the binding the
        // click would replace.
        String actuel = HomesRapides.home(n);
        return actuel != null
                ? bulle.append(Component.literal("\n")).append(Component.translatable("terranovatoolbar.edition.touche.remplace", actuel))
                : bulle;
    }

    private void renommer() {
        // Surrounding spaces are trimmed; an empty name or one with an inner space sets the error
        // and keeps the screen open.
        String nouveau = nom.getValue().trim();
        if (nouveau.isEmpty() || nouveau.contains(" ")) {
            erreur = Component.translatable("terranovatoolbar.edition.erreur_nom");
            return;
        }
        // An unchanged name just returns to the parent without calling GestionHomes.
        if (nouveau.equals(home.nom())) {
            onClose();
            return;
        }
        // A false result shows the position error; on success every screen is closed, not just
        // this one.
        if (!GestionHomes.renommer(home, nouveau)) {
            erreur = Component.translatable("terranovatoolbar.edition.erreur_position");
            return;
        }
        minecraft.gui.setScreen(null);
    }

    private void deplacerIci() {
        if (!confirmerDeplacement) {
            confirmerDeplacement = true;
            rebuildWidgets();
            return;
        }
        // The second click calls GestionHomes; this screen does not close itself here.
        GestionHomes.deplacerIci(home);
    }

    private void supprimer() {
        if (!confirmerSuppression) {
            confirmerSuppression = true;
            rebuildWidgets();
            return;
        }
        // Reached only on the second click, after the red confirm label was shown.
        GestionHomes.supprimer(home);
    }

    @Override
    public void onClose() {
        // Also used by the back button and by an unchanged rename.
        minecraft.gui.setScreen(parent);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // The panel runs from y - 42 to y + 192, covering the title, the back button at y + 150
        // and the error line at y + 176.
        BoutonCadre.dessinerPanneau(graphics, x() - MARGE, y() - 42, LARGEUR + 2 * MARGE, 234);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        int y = y();
        Component titre = Component.translatable("terranovatoolbar.edition.titre", Component.literal(home.nom()).withColor(BoutonCadre.TEXTE)).withColor(BoutonCadre.SURVOL);
        // The 20 extra pixels make room for the icon, so icon and text are centred as one block:
        // icon at xTitre, text at xTitre + 20.
        int largeurTitre = 20 + font.width(titre);
        int xTitre = (width - largeurTitre) / 2;
        graphics.fakeItem(IconesHomes.icone(home), xTitre, y - 34);
        graphics.text(font, titre, xTitre + 20, y - 30, BoutonCadre.SURVOL, true);

        // The world and coordinates line appears only when the home has a position.
        if (!home.position().isEmpty()) {
            graphics.centeredText(font, Component.literal(home.nomMonde() + " · " + home.position()), width / 2, y - 14, 0xFF9AA5B8);
        }

        if (erreur != null) {
            // Drawn below the back button, which ends at y + 170.
            graphics.centeredText(font, erreur, width / 2, y + 176, ROUGE);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this screen is open.
        return false;
    }
}
