/*
 * Shows the player's homes as a paged list of seven rows, each with order arrows, a teleport
 * button, a favorite star and an edit pencil, plus a field and button that create a home where the
 * player stands. The full list `tous` goes through OrdreHomes.trier and then has its favorites
 * pulled to the front, and `homes` is what is displayed: either that same list or only its
 * favorites. Every action that changes the order, a favorite or the view recomputes `tous`, calls
 * filtrer, fixes the page and rebuilds the widgets, because init lays out only the current page.
 * Teleporting and creating are sent as chat commands, after which the screen closes.
 */
package fr.zalvimex.toolbar;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

/**
 * Paged menu of homes. Click a home to teleport to it, or click the
 * pencil to edit it.
 */
public class EcranHomes extends Screen {

    /**
     * ARGB colors with full alpha, package-visible so EcranIconeHome draws with the same palette.
     */
    static final int OR = 0xFFF5A623;
    static final int BLANC = 0xFFE6E9EF;
    static final int GRIS = 0xFF9AA5B8;
    static final int BLEU = 0xFF6EC6F5;

    /**
     * Rows per page; the page count, the page of a moved home and every row position derive from
     * it.
     */
    private static final int LIGNES = 7;
    private static final int LARGEUR_HOME = 220;
    private static final int HAUTEUR_HOME = 20;
    private static final int ECART = 4;
    private static final int LARGEUR_NOM = 136;
    private static final int FLECHE = 12;
    private static final int MARGE = 10;

    /**
     * All homes in display order (favorites first), rebuilt after each reorder or favorite toggle.
     */
    private List<Home> tous;
    private boolean favorisSeulement;
    /**
     * The homes actually listed and paged; indices into it, not into `tous`, decide the page.
     */
    private List<Home> homes;
    private int page = 0;
    private EditBox nouveauNom;

    public EcranHomes(List<Home> homes, boolean favorisSeulement) {
        super(Component.translatable(favorisSeulement
                ? "terranovatoolbar.homes.titre_favoris" : "terranovatoolbar.homes.titre"));
        // The sort by OrdreHomes runs first, then favorisEnTete; because that second sort is
        // stable, the non-favorites keep the order OrdreHomes gave them.
        this.tous = favorisEnTete(OrdreHomes.trier(homes));
        this.favorisSeulement = favorisSeulement;
        filtrer();
    }

    /** Favorites come first, in their own order; the other homes keep the order of the list. */
    private static List<Home> favorisEnTete(List<Home> liste) {
        List<Home> triee = new ArrayList<>(liste);
        // Non-favorites all get Integer.MAX_VALUE, so they tie behind every favorite. For example,
        // favorites with ranks 1 and 0 and two other homes X and Y give [rank 0, rank 1, X, Y].
        triee.sort(Comparator.comparingInt(h ->
                FavorisHomes.est(h) ? FavorisHomes.rang(h) : Integer.MAX_VALUE));
        return triee;
    }

    private void filtrer() {
        // Outside the favorites view, `homes` is the `tous` list itself, not a copy; the favorites
        // view gets a new list from toList.
        homes = favorisSeulement
                ? tous.stream().filter(FavorisHomes::est).toList()
                : tous;
    }

    /** Homes sharing the given home's favorite state: the group it can be swapped within. */
    private List<Home> groupe(Home home) {
        boolean favori = FavorisHomes.est(home);
        // Filtered from `tous`, so the group keeps display order and a home's index here is its
        // rank for the arrows.
        return tous.stream().filter(h -> FavorisHomes.est(h) == favori).toList();
    }

    /**
     * Shift click sends the home straight to the top/bottom of its group.
     * Without shift, it moves by one step and wraps around at the edges of the group.
     */
    private void deplacer(Home home, int sens) {
        // Works on a copy of the home's group only, so a favorite never crosses into the other
        // homes or back. Example with [A,B,C,D]: moving B up gives i=1, j=0, [B,A,C,D]; moving A
        // up gives j=-1, out of range, so A wraps to the end: [B,C,D,A].
        List<Home> nouveau = new ArrayList<>(groupe(home));
        int i = nouveau.indexOf(home);
        int j = i + sens;
        nouveau.remove(i);
        if (minecraft.hasShiftDown()) {
            nouveau.add(sens < 0 ? 0 : nouveau.size(), home);
        } else if (j >= 0 && j <= nouveau.size()) {
            nouveau.add(j, home);
        } else {
            nouveau.add(sens < 0 ? nouveau.size() : 0, home);
        }
        // Only the names are stored, in the store matching the group; the favorite or plain order
        // is rewritten as a whole.
        List<String> noms = nouveau.stream().map(Home::nom).toList();
        if (FavorisHomes.est(home)) {
            FavorisHomes.reordonner(noms);
        } else {
            OrdreHomes.reordonner(noms);
        }
        // Re-sorting from the stores makes the displayed order follow what was just saved.
        tous = favorisEnTete(OrdreHomes.trier(tous));
        filtrer();
        // Jumps to the page where the moved home now sits, since a wrap can carry it to the first
        // or last page.
        page = homes.indexOf(home) / LIGNES;
        rebuildWidgets();
    }

    private void basculerFavori(Home home) {
        FavorisHomes.basculer(home);
        tous = favorisEnTete(OrdreHomes.trier(tous));
        filtrer();
        // nbPages is never below 1, so the page never becomes negative even when the last favorite
        // is removed in the favorites view.
        page = Math.min(page, nbPages() - 1); // the list may have shrunk
        rebuildWidgets();
    }

    private void changerVue() {
        favorisSeulement = !favorisSeulement;
        filtrer();
        page = 0;
        rebuildWidgets();
    }

    private int nbPages() {
        // Ceiling division with a floor of one page: 15 homes give (15+6)/7 = 3 pages, 0 homes
        // give 1.
        return Math.max(1, (homes.size() + LIGNES - 1) / LIGNES);
    }

    private int gauche() {
        return (width - LARGEUR_HOME) / 2;
    }

    private int haut() {
        // Everything is anchored to the middle of the screen.
        return height / 2 - (LIGNES * (HAUTEUR_HOME + ECART)) / 2 - 20;
    }

    private int basGrille() {
        // First y below the seven rows, full or not; the page arrows and the page label sit here.
        return haut() + LIGNES * (HAUTEUR_HOME + ECART);
    }

    private int yBas() {
        // Row of the name field and the create button, 28 pixels under the grid.
        return basGrille() + 28;
    }

    @Override
    protected void init() {
        int gauche = gauche();
        int haut = haut();
        int debut = page * LIGNES;

        // Lays out only the slice of the current page, at most LIGNES homes.
        for (int i = debut; i < Math.min(homes.size(), debut + LIGNES); i++) {
            int x = gauche;
            int y = haut + (i - debut) * (HAUTEUR_HOME + ECART);
            Home home = homes.get(i);
            List<Home> groupe = groupe(home);
            // The rank within the group picks the edge tooltips: at the top the up arrow announces
            // sending to the bottom, and at the bottom the down arrow the reverse.
            int rang = groupe.indexOf(home);
            boolean premier = rang == 0;
            boolean dernier = rang == groupe.size() - 1;

            // Order buttons, stacked to the left of the teleport button.
            // The tooltip tells what a click does at the edge of the group: it wraps.
            BoutonCadre monter = addRenderableWidget(new BoutonCadre(x - FLECHE - 2, y, FLECHE, 10,
                    Component.literal("▴"), () -> deplacer(home, -1), false)
                    .bulle(Component.translatable(premier
                            ? "terranovatoolbar.homes.envoyer_bas" : "terranovatoolbar.homes.monter")));
            BoutonCadre descendre = addRenderableWidget(new BoutonCadre(x - FLECHE - 2, y + 10, FLECHE, 10,
                    Component.literal("▾"), () -> deplacer(home, 1), false)
                    .bulle(Component.translatable(dernier
                            ? "terranovatoolbar.homes.envoyer_haut" : "terranovatoolbar.homes.descendre")));
            // A group of one home has nothing to swap with, so both arrows are disabled.
            monter.active = groupe.size() > 1;
            descendre.active = groupe.size() > 1;

            // The tooltip is attached by BoutonHome itself, to tell the teleport
            // part from the info part of the home.
            addRenderableWidget(new BoutonHome(home, x, y));

            boolean favori = FavorisHomes.est(home);
            // Star and pencil sit at the right end; the home button is 220-40-4 = 176 wide, so the
            // star starts at 178 and the pencil at 200.
            addRenderableWidget(new BoutonCadre(x + LARGEUR_HOME - 40 - 2, y, 20, 20,
                    favori ? Component.literal("★").withColor(OR) : Component.literal("☆"),
                    () -> basculerFavori(home))
                    .bulle(Component.translatable(favori
                            ? "terranovatoolbar.homes.retirer_favori" : "terranovatoolbar.homes.ajouter_favori")));
            addRenderableWidget(new BoutonCadre(x + LARGEUR_HOME - 20, y, 20, 20,
                    Component.literal("✎"),
                    () -> minecraft.gui.setScreen(new EcranEditionHome(this, home)))
                    .bulle(Component.translatable("terranovatoolbar.homes.modifier")));
        }

        if (nbPages() > 1) {
            // Page arrows wrap through boucler and appear only with several pages.
            addRenderableWidget(new BoutonCadre(width / 2 - 70, basGrille(), 20, 20,
                    Component.literal("‹"), () -> boucler(-1)));
            addRenderableWidget(new BoutonCadre(width / 2 + 50, basGrille(), 20, 20,
                    Component.literal("›"), () -> boucler(1)));
        }

        // New home at the player's current position.
        int yBas = yBas();
        nouveauNom = new EditBox(font, gauche, yBas, LARGEUR_NOM, 20,
                Component.translatable("terranovatoolbar.homes.nom_home"));
        // Caps the typed name at 32 characters.
        nouveauNom.setMaxLength(32);
        nouveauNom.setHint(Component.translatable("terranovatoolbar.homes.nouveau_home").withColor(GRIS));
        addRenderableWidget(nouveauNom);
        addRenderableWidget(new BoutonCadre(gauche + LARGEUR_NOM + ECART, yBas, 80, 20,
                Component.translatable("terranovatoolbar.homes.definir_ici"), this::definirIci)
                .bulle(Component.translatable("terranovatoolbar.homes.definir_ici.bulle")));

        // Two halves of the same row: the area flows end to end.
        int largeurBouton = (LARGEUR_HOME - ECART) / 2;
        // (220-4)/2 = 108, so two 108-wide buttons with a 4-pixel gap span exactly the 220-pixel
        // row.
        addRenderableWidget(new BoutonCadre(gauche, yBas + 28, largeurBouton, 20,
                Component.translatable(favorisSeulement
                        ? "terranovatoolbar.homes.tous" : "terranovatoolbar.homes.mes_favoris"), this::changerVue));
        addRenderableWidget(new BoutonCadre(gauche + largeurBouton + ECART, yBas + 28, largeurBouton, 20,
                Component.translatable("terranovatoolbar.fermer"), this::onClose));
    }

    private void boucler(int sens) {
        // floorMod wraps both ways: with 3 pages, going back from page 0 gives 2.
        page = Math.floorMod(page + sens, nbPages());
        rebuildWidgets();
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling down (negative scrollY) moves to the next page; the event is only consumed
        // when there is more than one page.
        if (scrollY != 0 && nbPages() > 1) {
            boucler(scrollY < 0 ? 1 : -1);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    private void definirIci() {
        // Trimmed before checking, so surrounding spaces are dropped; a name with an inner space
        // is rejected because it is appended to the command as a single word.
        String nom = nouveauNom.getValue().trim();
        if (nom.isEmpty() || nom.contains(" ") || minecraft.player == null) {
            return;
        }
        minecraft.player.connection.sendCommand("sethome " + nom);
        // The screen closes right after the command is sent.
        onClose();
    }

    private static final String INFO = "ⓘ";

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // One single card around the whole home area.
        int x1 = gauche() - FLECHE - 2 - MARGE;
        // 40 pixels above the grid leaves room for the title at haut-28 and the count at haut-15.
        int y1 = haut() - 40;
        int x2 = gauche() + LARGEUR_HOME + MARGE;
        // Bottom of the view and close row (yBas+28, 20 high) plus the margin.
        int y2 = yBas() + HAUTEUR_HOME + 28 + MARGE;
        BoutonCadre.dessinerPanneau(graphics, x1, y1, x2 - x1, y2 - y1);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        int haut = haut();
        // The small symbol takes a color of its own, the text stays orange.
        Component titre = Component.literal(favorisSeulement ? "★ " : "⌂ ").withColor(BLEU)
                .append(Component.translatable(favorisSeulement
                        ? "terranovatoolbar.homes.titre_favoris" : "terranovatoolbar.homes.titre").withColor(OR));
        graphics.centeredText(font, titre, width / 2, haut - 28, OR);
        // The count key gets an "s" suffix when ZalvimexToolbar.pluriel returns true for the size.
        String cleCompte = (favorisSeulement ? "terranovatoolbar.homes.compte_favori"
                : "terranovatoolbar.homes.compte_home") + (ZalvimexToolbar.pluriel(homes.size()) ? "s" : "");
        graphics.centeredText(font, Component.translatable(cleCompte, homes.size()), width / 2, haut - 15, GRIS);
        if (homes.isEmpty()) {
            Component vide = Component.translatable(favorisSeulement
                    ? "terranovatoolbar.homes.aucun_favori" : "terranovatoolbar.homes.aucun_home");
            graphics.centeredText(font, vide, width / 2, haut + 40, BLANC);
        }
        if (nbPages() > 1) {
            graphics.centeredText(font, Component.translatable("terranovatoolbar.page",
                    page + 1, nbPages()), width / 2, basGrille() + 6, BLANC);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the list is open.
        return false;
    }

    /**
     * Main button of a row, the width left of the star and pencil. Pressing anywhere teleports;
     * hovering the info mark at its right end swaps the tooltip to the biome.
     */
    private class BoutonHome extends AbstractButton {

        private final Home home;
        private final ItemStack icone;
        private final Tooltip bulleHome;
        private final Tooltip bulleBiome;

        BoutonHome(Home home, int x, int y) {
            super(x, y, LARGEUR_HOME - 40 - ECART, HAUTEUR_HOME, Component.literal(home.nom()));
            this.home = home;
            this.icone = IconesHomes.icone(home);
            // Both tooltips are built once, then swapped in extractContents.
            String cleBiome = BiomesHomes.cleTraduction(home);
            // When BiomesHomes has no key for this home, the tooltip says the biome is unknown.
            this.bulleBiome = Tooltip.create(cleBiome != null
                    ? Component.translatable("terranovatoolbar.homes.biome").withColor(GRIS)
                            .append(Component.translatable(cleBiome).withColor(BLANC))
                    : Component.translatable("terranovatoolbar.homes.biome_inconnu").withColor(GRIS));
            Component action = Component.translatable("terranovatoolbar.homes.teleporter").withColor(BLEU);
            Component bulle = action;
            // An empty position leaves the tooltip with only the teleport action.
            if (!home.position().isEmpty()) {
                // Position and world of the home, then the action.
                MutableComponent details =
                        Component.translatable("terranovatoolbar.homes.position").withColor(GRIS)
                                .append(Component.literal(home.position()).withColor(BLANC))
                                .append(Component.literal("\n").withColor(GRIS))
                                .append(Component.translatable("terranovatoolbar.homes.monde").withColor(GRIS))
                                .append(Component.literal(home.nomMonde()).withColor(BLANC));
                bulle = details.append(Component.literal("\n")).append(action);
            }
            this.bulleHome = Tooltip.create(bulle);
            setTooltip(bulleHome);
        }

        private int xInfo() {
            // x of the info mark, its width plus 6 pixels in from the right edge.
            return getX() + getWidth() - 6 - font.width(INFO);
        }

        @Override
        public void onPress(InputWithModifiers input) {
            Minecraft mc = Minecraft.getInstance();
            if (mc.player != null) {
                // Sends the home command, then tells BiomesHomes a teleport to this home was
                // asked; the screen closes even with no player.
                mc.player.connection.sendCommand("home " + home.nom());
                BiomesHomes.apprendreApresTeleport(home);
            }
            EcranHomes.this.onClose();
        }

        @Override
        protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            boolean survol = isHoveredOrFocused();
            BoutonCadre.dessinerFond(graphics, getX(), getY(), getWidth(), getHeight(), survol);

            // Thumbnail of the block/item chosen for the home.
            graphics.fakeItem(icone, getX() + 2, getY() + 2);
            // Text starts after the 16-pixel item icon drawn at +2.
            int depuis = getX() + 22;
            // Quick-key badge, at the right of the name.
            int finNom = xInfo() - 4;
            int touche = HomesRapides.touche(home);
            // The badge is drawn only for a key above zero, and it takes its width plus 4 pixels
            // from the room left for the name.
            if (touche > 0) {
                String badge = "⚡" + touche;
                finNom -= font.width(badge) + 4;
                graphics.text(font, badge, finNom + 4, getY() + 6, BLEU, true);
            }
            int place = finNom - depuis;
            String nom = home.nom();
            if (font.width(nom) > place) {
                // Cuts the name so that the kept part plus the ellipsis fits in the room left
                // between icon and badge or info mark.
                nom = font.plainSubstrByWidth(nom, place - font.width("…")) + "…";
            }
            graphics.text(font, nom, depuis, getY() + 6, survol ? OR : BLANC, true);

            // Info hint: the whole button teleports, hovering this zone shows
            // the biome tooltip instead of the home one.
            boolean surInfo = isHovered() && mouseX >= xInfo() - 3 && mouseX < getX() + getWidth();
            // The info zone runs from 3 pixels left of the mark to the button's right edge; the
            // mark turns orange while it is hovered.
            graphics.text(font, INFO, xInfo(), getY() + 6, surInfo ? OR : GRIS, true);
            // Set again on every frame, so the tooltip follows the mouse between the two zones.
            setTooltip(surInfo ? bulleBiome : bulleHome);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }
    }
}
