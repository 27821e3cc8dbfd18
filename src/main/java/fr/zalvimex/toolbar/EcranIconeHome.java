/*
 * Lets the player choose the item shown as a home's icon, from a paged 10 by 6 grid of every
 * registered item except air, filtered by a search field. The constructor collects the items once;
 * each keystroke stores the text, goes back to page one, refilters and rebuilds only the grid
 * widgets, so the search box stays in place and keeps focus. A grid cell, the held item or the
 * biome button passes an item, or null, to IconesHomes.choisir, then the screen returns to its
 * parent.
 */
package fr.zalvimex.toolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Choice of a home icon: an inventory-style grid of items, paged and
 * filterable by name. Clicking an item assigns it immediately.
 */
public class EcranIconeHome extends Screen {

    private static final int COLONNES = 10;
    private static final int LIGNES = 6;
    private static final int CASE = 20;
    private static final int LARGEUR = COLONNES * CASE; // 200
    private static final int MARGE = 12;

    private final Screen parent;
    private final Home home;
    /**
     * Every item but air, in registry order, gathered once; `filtres` is this same list while the
     * search is empty.
     */
    private final List<Item> tous = new ArrayList<>();
    private List<Item> filtres = List.of();
    private final List<AbstractWidget> grille = new ArrayList<>();
    private EditBox recherche;
    private String texteRecherche = "";
    private int page = 0;

    public EcranIconeHome(Screen parent, Home home) {
        super(Component.translatable("terranovatoolbar.icone.titre_ecran", home.nom()));
        this.parent = parent;
        this.home = home;

        BuiltInRegistries.ITEM.forEach(item -> {
            if (item != Items.AIR) {
                tous.add(item);
            }
        });
        filtrer();
    }

    private void filtrer() {
        // The query matches case-insensitively on the displayed name or on the registry path, and
        // lowercasing with Locale.ROOT does not depend on the system language.
        String r = texteRecherche.trim().toLowerCase(Locale.ROOT);
        filtres = r.isEmpty() ? tous : tous.stream().filter(item ->
                new ItemStack(item).getHoverName().getString().toLowerCase(Locale.ROOT).contains(r)
                        || BuiltInRegistries.ITEM.getKey(item).getPath().contains(r)).toList();
    }

    private int nbPages() {
        // 60 cells per page with a floor of one: 130 matches give (130+59)/60 = 3 pages.
        return Math.max(1, (filtres.size() + COLONNES * LIGNES - 1) / (COLONNES * LIGNES));
    }

    private int x() {
        return (width - LARGEUR) / 2;
    }

    private int y() {
        return height / 2 - 70;
    }

    private int basGrille() {
        return y() + 26 + LIGNES * CASE;
    }

    @Override
    protected void init() {
        int x = x();
        int y = y();

        recherche = new EditBox(font, x, y, LARGEUR, 20, Component.translatable("terranovatoolbar.icone.rechercher"));
        recherche.setMaxLength(40);
        // init runs again on resize, so the typed text is put back; the responder is set after
        // this, so restoring does not reset the page.
        recherche.setValue(texteRecherche);
        recherche.setHint(Component.translatable("terranovatoolbar.icone.rechercher_objet").withColor(EcranHomes.GRIS));
        recherche.setResponder(texte -> {
            texteRecherche = texte;
            page = 0;
            filtrer();
            remplirGrille();
        });
        addRenderableWidget(recherche);
        setInitialFocus(recherche);

        int moitie = (LARGEUR - 4) / 2;
        int yBas = basGrille() + 26;
        addRenderableWidget(new BoutonCadre(x, yBas, moitie, 20,
                Component.translatable("terranovatoolbar.icone.en_main"), this::objetEnMain)
                .bulle(Component.translatable("terranovatoolbar.icone.en_main.bulle")));
        // Back to the biome icon: only useful once a custom icon is set.
        addRenderableWidget(new BoutonCadre(x + moitie + 4, yBas, moitie, 20,
                Component.translatable("terranovatoolbar.icone.biome"), () -> choisir(null))).active = IconesHomes.personnalisee(home);

        addRenderableWidget(new BoutonCadre(width / 2 - 50, yBas + 28, 100, 20,
                Component.translatable("terranovatoolbar.retour"), this::onClose));

        remplirGrille();
    }

    private void remplirGrille() {
        // `grille` tracks exactly the widgets this method added, cells and page arrows, so they
        // can be removed without touching the search box or the bottom buttons.
        grille.forEach(this::removeWidget);
        grille.clear();
        int x = x();
        int y = y() + 26;
        int debut = page * COLONNES * LIGNES;
        for (int i = debut; i < Math.min(filtres.size(), debut + COLONNES * LIGNES); i++) {
            int n = i - debut;
            // Cell n goes to column n % 10, row n / 10: n = 23 lands in column 3, row 2.
            grille.add(addRenderableWidget(new CaseObjet(filtres.get(i), x + (n % COLONNES) * CASE, y + (n / COLONNES) * CASE)));
        }
        if (nbPages() > 1) {
            BoutonCadre precedent = addRenderableWidget(new BoutonCadre(width / 2 - 70, basGrille() + 2, 20, 20,
                    Component.literal("‹"), () -> changerPage(-1)));
            BoutonCadre suivant = addRenderableWidget(new BoutonCadre(width / 2 + 50, basGrille() + 2, 20, 20,
                    Component.literal("›"), () -> changerPage(1)));
            // Unlike the home list, these arrows do not wrap; they are disabled at the first and
            // last page.
            precedent.active = page > 0;
            suivant.active = page < nbPages() - 1;
            grille.add(precedent);
            grille.add(suivant);
        }
    }

    private void changerPage(int sens) {
        // Clamped to the valid pages, matching the disabled arrows.
        page = Math.max(0, Math.min(nbPages() - 1, page + sens));
        remplirGrille();
    }

    private void objetEnMain() {
        // An empty main hand does nothing and keeps the screen open.
        if (minecraft.player != null && !minecraft.player.getMainHandItem().isEmpty()) {
            choisir(minecraft.player.getMainHandItem().getItem());
        }
    }

    private void choisir(Item item) {
        IconesHomes.choisir(home, item);
        onClose();
    }

    @Override
    public void onClose() {
        // Closing returns to the screen that opened this one instead of leaving the menus.
        minecraft.gui.setScreen(parent);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // The panel spans from above the title to past the back button, which ends at
        // basGrille()+74.
        BoutonCadre.dessinerPanneau(graphics, x() - MARGE, y() - 34,
                LARGEUR + 2 * MARGE, basGrille() + 74 + MARGE - (y() - 34));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        Component titre = Component.literal("◆ ").withColor(EcranHomes.BLEU)
                .append(Component.translatable("terranovatoolbar.icone.titre", Component.literal(home.nom()).withColor(EcranHomes.BLANC)).withColor(EcranHomes.OR));
        graphics.centeredText(font, titre, width / 2, y() - 20, EcranHomes.OR);
        // Shown when the search matches no item.
        if (filtres.isEmpty()) {
            graphics.centeredText(font, Component.translatable("terranovatoolbar.icone.aucun"), width / 2, y() + 70, EcranHomes.BLANC);
        }
        if (nbPages() > 1) {
            graphics.centeredText(font, Component.translatable("terranovatoolbar.page",
                    page + 1, nbPages()), width / 2, basGrille() + 8, EcranHomes.BLANC);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private class CaseObjet extends AbstractButton {

        private final Item item;
        private final ItemStack pile;

        CaseObjet(Item item, int x, int y) {
            // The item's hover name is the button message, used for both its tooltip and its
            // narration.
            super(x, y, CASE, CASE, new ItemStack(item).getHoverName());
            this.item = item;
            this.pile = new ItemStack(item);
            setTooltip(Tooltip.create(getMessage()));
        }

        @Override
        public void onPress(InputWithModifiers input) {
            choisir(item);
        }

        @Override
        protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            BoutonCadre.dessinerFond(graphics, getX(), getY(), getWidth(), getHeight(), isHoveredOrFocused());
            graphics.fakeItem(pile, getX() + 2, getY() + 2);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }
    }
}
