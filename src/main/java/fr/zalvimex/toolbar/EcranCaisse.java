package fr.zalvimex.toolbar;

import fr.zalvimex.toolbar.mixin.DialogScreenAccessor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.dialog.DialogScreen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.server.dialog.Dialog;
import net.minecraft.server.dialog.body.DialogBody;
import net.minecraft.server.dialog.body.PlainMessage;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Interface des caisses. Les dialogues du serveur `caisse`, `caisse_1`, `caisse_10` sont remplacés par une
 * interface dessinée ; les raretés et les lots sont lus dans le dialogue `caisse_lots`. On remplace sur
 * l'identifiant du dialogue, pas sur son titre.
 */
public class EcranCaisse extends Screen {
    // CAISSE donne l'espace de noms des dialogues remplacés ; LOTS porte les raretés et les lots.
    private static final Identifier CAISSE = Identifier.fromNamespaceAndPath("enchant", "caisse");
    private static final Identifier LOTS = Identifier.fromNamespaceAndPath("enchant", "caisse_lots");
    // Le modèle d'item qui identifie une clé.
    private static final Identifier MODELE_CLE = Identifier.fromNamespaceAndPath("zalvimex", "cle");

    // Textures du pack de ressources.
    private static final Identifier COFFRE = Identifier.fromNamespaceAndPath("zalvimex", "textures/caisse/coffre.png");
    private static final Identifier HALO = Identifier.fromNamespaceAndPath("zalvimex", "textures/caisse/halo.png");

    private static final int OR = 0xFFF5A623;
    private static final int OR_CLAIR = 0xFFFFD27A;
    private static final int CREME = 0xFFF3E3C3;
    private static final int BRUN = 0xFFB89B7A;
    private static final int GRIS = 0xFF6B7280;
    private static final int TEXTE = 0xFFD8DCE4;
    /** Bleu nuit : ombre des gemmes et socle des icônes. */
    private static final int NUIT = 0xFF0A0C12;

    // Disposition dessinée en 520×288 qu'on met à l'échelle de la fenêtre.
    private static final int L = 520;
    private static final int H = 288;
    private static final int PANNEAU_Y = 48;
    private static final int PANNEAU_H = 166;
    private static final int PANNEAU_L = 158;
    private static final int DROITE_X = 362;
    private static final int LISTE_X = 368;
    private static final int LISTE_FIN = 508;
    private static final int LISTE_Y = 74;
    private static final int LISTE_H = 134;
    private static final int LIGNE_H = 22;
    private static final int BARRE_X = 512;
    private static final int BOUTON_Y = 236;
    private static final int BOUTON_H = 24;
    private static final int BOUTON_L = 176;
    private static final int FERMER_Y = 268;
    private static final int FERMER_L = 100;
    private static final int FERMER_H = 18;

    /** Écran à rouvrir au retour (fermer, Échap). */
    private final Screen precedent;
    /** Raretés lues dans le dialogue, dans leur ordre. */
    private final List<Rarete> raretes;
    /** Lots dans l'ordre du dialogue. */
    private final List<Lot> lots;
    private final double chanceMax;
    /** Papier portant le modèle de la clé, pour les icônes. */
    private final ItemStack cle;

    private double defilement;
    private double defilementAffiche;
    /** Décalage de prise de la barre ; négatif quand on ne tient rien. */
    private double prise = -1;
    private long derniereImage = System.nanoTime();
    /** {@code null} tant que l'on n'a pas vérifié si le pack fournit le coffre. */
    private Boolean imagesDuPack;

    record Rarete(String id, String nom, int couleur, double chance) {}

    record Lot(Rarete rarete, ItemStack icone, String nom, double chance) {}

    private EcranCaisse(Screen precedent, Component titre, List<Rarete> raretes, List<Lot> lots) {
        super(titre);
        this.precedent = precedent;
        this.raretes = raretes;
        this.lots = lots;
        // Through remplacer, lots is never empty, so the default of 1 is not reached there.
        // Example: chances 50, 10 and 0.5 give chanceMax 50, and the 10 % lot fills a fifth of its
        // bar.
        this.chanceMax = lots.stream().mapToDouble(Lot::chance).max().orElse(1);
        // A paper with the key's item model, used only as an icon.
        this.cle = new ItemStack(Items.PAPER);
        this.cle.set(DataComponents.ITEM_MODEL, MODELE_CLE);
    }

    /**
     * Construit l'interface si c'est bien un dialogue de caisse lisible — sinon {@code null} et le dialogue du
     * serveur reste. Les lignes du dialogue `caisse_lots` portent tout, par leurs insertions : chaque rareté
     * (chance et couleur) et chaque lot (rareté, item, chance, modèle éventuel).
     */
    static EcranCaisse remplacer(DialogScreen<?> ecran) {
        Minecraft mc = Minecraft.getInstance();
        // Without a connection there is no dialog registry to read, so the server dialog stays.
        if (mc.getConnection() == null) return null;
        Optional<Registry<Dialog>> registre =
                mc.getConnection().registryAccess().lookup(Registries.DIALOG);
        Dialog dialog = ((DialogScreenAccessor) ecran).boutons$getDialog();
        // getKey gives null for a dialog that is not in the registry, so inline dialogs are never
        // replaced.
        Identifier id = registre.isEmpty() ? null : registre.get().getKey(dialog);
        // les trois dialogues : même namespace, `caisse` / `caisse_1` / `caisse_10` — on matche l'identifiant,
        // pas le titre
        if (id == null
                || !id.getNamespace().equals(CAISSE.getNamespace())
                || !id.getPath().matches("caisse(_\\d+)?")) return null;
        // All three dialogs read the same caisse_lots list. matches() needs the whole path, so
        // caisse_lots itself never passes the check above.
        Dialog listeLots = registre.get().getValue(LOTS);
        if (listeLots == null) return null;

        Map<String, Rarete> raretes = new LinkedHashMap<>();
        List<Lot> lots = new ArrayList<>();
        try {
            // Only PlainMessage bodies are read; other body types are skipped.
            for (DialogBody corps : listeLots.common().body())
                if (corps instanceof PlainMessage message) lire(message.contents(), raretes, lots);
        } catch (RuntimeException e) {
            // une ligne illisible ne casse pas le jeu : on garde le dialogue du serveur
            ZalvimexToolbar.LOGGER.warn("Lots de la caisse illisibles, dialogue du serveur gardé", e);
            // One bad line drops the whole list, not just that line.
            return null;
        }
        // With no lot there is nothing to draw, so the server dialog stays. This also means lots
        // is never empty below.
        if (lots.isEmpty()) return null;
        // Rarities keep the order in which they first appear. The dialog's previous screen becomes
        // the return target.
        return new EcranCaisse(ecran.previousScreen(), ecran.getTitle(), List.copyOf(raretes.values()), lots);
    }

    private static void lire(Component contenu, Map<String, Rarete> raretes, List<Lot> lots) {
        // On accumule les lignes lot par lot : quand un nouveau lot commence, le précédent est complet.
        String[] lot = {null};
        StringBuilder nom = new StringBuilder();
        Runnable finir = () -> {
            if (lot[0] != null) {
                lots.add(creerLot(lot[0], nom.toString().strip(), raretes));
                lot[0] = null;
            }
        };
        contenu.visit(
                (style, texte) -> {
                    // Each chunk takes exactly one branch, in this order: rarity marker, lot
                    // marker, then name text of the lot in progress. Chunks whose colour has
                    // GRIS's RGB (alpha masked off) are left out of the name.
                    String repere = style.getInsertion();
                    if (repere != null && repere.startsWith("caisse:rarete ")) {
                        // Expects "caisse:rarete <id> <chance>". Fewer tokens or a non-number
                        // chance throws, and remplacer then keeps the server dialog.
                        String[] t = repere.split(" ");
                        // Style colours carry no alpha, so it is forced opaque. With no colour the
                        // rarity falls back to CREME.
                        int couleur = style.getColor() != null ? 0xFF000000 | style.getColor().getValue() : CREME;
                        // nom traduit de la rareté quand la clé existe ; sinon le libellé du serveur
                        String nomRarete = Component.translatableWithFallback(
                                        "enchant.rarete." + t[1],
                                        texte.strip())
                                .getString()
                                .toUpperCase(Locale.ROOT);
                        // A repeated rarity id replaces the earlier values but keeps its first
                        // place in the LinkedHashMap, and so in the panel.
                        raretes.put(t[1], new Rarete(t[1], nomRarete, couleur, Double.parseDouble(t[2])));
                    } else if (repere != null && repere.startsWith("caisse:lot ")) {
                        // A lot marker closes the previous lot. The marker chunk's own text never
                        // joins a name, because only the last branch appends.
                        finir.run(); // nouveau lot : le précédent est complet
                        lot[0] = repere;
                        nom.setLength(0);
                    } else if (lot[0] != null
                            && (style.getColor() == null
                                    || (style.getColor().getValue() & 0xFFFFFF) != (GRIS & 0xFFFFFF))) {
                        // le nom s'accumule sur les morceaux du lot en cours ; le texte gris n'en fait pas partie
                        nom.append(texte);
                    }
                    // An empty result lets the visit go on to the next chunk. A present one would
                    // stop it.
                    return Optional.empty();
                },
                Style.EMPTY);
        // Flushes the last lot, since no later marker closes it.
        finir.run();
    }

    /** `caisse:lot <rareté> <item> … <chance> [<modèle>]` porté par la ligne ; le nom a été accumulé à part. */
    private static Lot creerLot(String repere, String nom, Map<String, Rarete> raretes) {
        // Tokens are t[0] marker, t[1] rarity id, t[2] item id and t[4] chance; t[3] is never
        // read. With seven tokens only the glint is set, and t[5] is not applied as a model.
        String[] t = repere.split(" ");
        ItemStack icone = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(t[2])));
        // Six champs : le lot porte un modèle dédié, on le garde.
        if (t.length == 6) {
            icone.set(DataComponents.ITEM_MODEL, Identifier.parse(t[5]));
        } else if (t.length == 7) {
            // Sept champs : le lot s'affiche avec la lueur d'enchantement.
            icone.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        }
        // A rarity that is not in the map when the lot is closed still gets its lot. The lot is
        // named by the raw id, coloured CREME, with chance 0.
        Rarete r = raretes.getOrDefault(t[1], new Rarete(t[1], t[1], CREME, 0));
        // Fewer than five tokens, or a non-number chance, throws here, and remplacer catches it.
        return new Lot(r, icone, nom, Double.parseDouble(t[4]));
    }

    // =====================================================================================
    // Géométrie : tout est dessiné en 520×288 puis mis à l'échelle, et ces projections ramènent les
    // coordonnées de la souris dans ce repère pour les tests de survol.
    // =====================================================================================

    private float echelle() {
        // Never scales up, and keeps 4 px of margin on each side. Example: a 400×300 window gives
        // min(392/520, 292/288) ≈ 0.754.
        return Math.min(1f, Math.min((width - 8) / (float) L, (height - 8) / (float) H));
    }

    private int ox() {
        // Centres the scaled layout. With the example above, round((400 − 392) / 2) = 4.
        return Math.round((width - L * echelle()) / 2f);
    }

    private int oy() {
        return Math.round((height - H * echelle()) / 2f);
    }

    private double px(double mouseX) {
        // Inverse of the translate-then-scale in extractRenderState: turns window coordinates into
        // layout coordinates.
        return (mouseX - ox()) / echelle();
    }

    private double py(double mouseY) {
        return (mouseY - oy()) / echelle();
    }

    // =====================================================================================
    // Composants. Les cases du bas sont des AbstractButton pour garder le son, le focus clavier et la
    // narration ; elles ne dessinent rien, le rendu des boutons est fait à part.
    // =====================================================================================

    @Override
    protected void init() {
        // These positions must match what dessinerBas draws around cx = L / 2, or clicks and
        // visuals drift apart. init runs again on resize, so the boxes follow the new scale.
        int gaucheBoutons = L / 2 - BOUTON_L - 5;
        bouton(gaucheBoutons, BOUTON_Y, BOUTON_L, BOUTON_H, texteOuvrir(1), () -> ouvrir(1))
                .setTooltip(Tooltip.create(c("bulle_1").withColor(BRUN)));
        bouton(L / 2 + 5, BOUTON_Y, BOUTON_L, BOUTON_H, texteOuvrir(10), () -> ouvrir(10))
                .setTooltip(Tooltip.create(c("bulle_10").withColor(BRUN)));
        bouton(L / 2 - FERMER_L / 2, FERMER_Y, FERMER_L, FERMER_H, Component.translatable("terranovatoolbar.fermer"), this::onClose);
    }

    /** Crée une case gérée par {@code AbstractButton}, à l'échelle courante. */
    private Case bouton(int x, int y, int largeur, int hauteur, Component nom, Runnable action) {
        float s = echelle();
        int x0 = ox() + Math.round(x * s);
        int y0 = oy() + Math.round(y * s);
        // Width and height are differences of rounded edges, so the hit box lines up with the
        // scaled drawing. Example at 0.75: x 79 and width 176 give round(191.25) − round(59.25) =
        // 132.
        return addRenderableWidget(new Case(
                x0,
                y0,
                Math.round((x + largeur) * s) - Math.round(x * s),
                Math.round((y + hauteur) * s) - Math.round(y * s),
                nom,
                action));
    }

    /**
     * Case sans fond : juste la détection du clic. Son et focus viennent de {@code AbstractButton} ; le rendu
     * reste à notre charge.
     */
    private static class Case extends AbstractButton {
        private final Runnable action;

        Case(int x, int y, int largeur, int hauteur, Component nom, Runnable action) {
            super(x, y, largeur, hauteur, nom);
            this.action = action;
        }

        @Override
        public void onPress(InputWithModifiers input) {
            action.run();
        }

        /**
         * Left empty: the look is drawn by grandBouton and dessinerBas under the layout transform.
         */
        @Override
        protected void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {}

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }
    }

    /**
     * Sends "trigger enchant.payer set N" as a command without a slash, then closes every screen
     * instead of going back.
     */
    private void ouvrir(int nombre) {
        // L'ouverture passe par le trigger du serveur, avec le nombre de caisses voulu.
        if (minecraft.player != null) minecraft.player.connection.sendCommand("trigger enchant.payer set " + nombre);
        minecraft.gui.setScreen(null);
    }

    /** « Retour » (Échap) rend l'interface d'origine au lieu de fermer tout. */
    @Override
    public void onClose() {
        // Goes back to the screen the dialog came from.
        minecraft.gui.setScreen(precedent);
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps a single-player world running while the screen is open.
        return false;
    }

    // =====================================================================================
    // Défilement de la liste de lots (molette, barre, clic sur la piste), avec un curseur proportionnel à
    // la part visible.
    // =====================================================================================

    private double defilementMax() {
        // Example: 10 lots × 22 = 220 px against 134 visible gives 86 px of travel. Six lots or
        // fewer give 0, and no scrollbar.
        return Math.max(0, lots.size() * LIGNE_H - LISTE_H);
    }

    /** Hauteur du curseur : proportionnelle à la part visible de la liste, 14 au minimum. */
    private int curseurH() {
        // Example with 10 lots: 134 × 134 / 220 ≈ 81.6, so 82 px. Only used while defilementMax()
        // > 0.
        return Math.max(14, Math.round(LISTE_H * (float) LISTE_H / (lots.size() * LIGNE_H)));
    }

    private double curseurY(double valeur) {
        // Maps 0..defilementMax onto the track, leaving room for the thumb. Example: 43 of 86 with
        // an 82 px thumb gives 74 + 0.5 × 52 = 100.
        return LISTE_Y
                + (defilementMax() == 0 ? 0 : (valeur / defilementMax()) * (LISTE_H - curseurH()));
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Un cran de molette fait défiler 1,5 ligne.
        if (scrollY != 0) {
            // Positive scrollY means upward, hence the subtraction. One notch moves 33 px.
            defilement = Math.clamp(defilement - scrollY * LIGNE_H * 1.5, 0, defilementMax());
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleclic) {
        double x = px(event.x());
        double y = py(event.y());
        // The hit zone is 7 px wide around the 3 px track, and it only exists while the list
        // overflows.
        if (defilementMax() > 0 && x >= BARRE_X - 2 && x < BARRE_X + 5 && y >= LISTE_Y && y < LISTE_Y + LISTE_H) {
            double haut = curseurY(defilement);
            // prise keeps the grab point inside the thumb, so dragging does not make it jump.
            prise = (y >= haut && y < haut + curseurH()) ? y - haut : curseurH() / 2.0; // sinon : centré sur le clic
            tirer(y);
            return true;
        }
        return super.mouseClicked(event, doubleclic);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        if (prise >= 0) {
            tirer(py(event.y()));
            return true;
        }
        return super.mouseDragged(event, dx, dy);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Any button release ends a drag.
        prise = -1;
        return super.mouseReleased(event);
    }

    private void tirer(double y) {
        // Inverse of curseurY. course is positive whenever defilementMax() > 0, since the thumb is
        // then shorter than the track. Example: pointer 141, prise 41 gives (141 − 41 − 74) / 52 ×
        // 86 = 43.
        double course = LISTE_H - curseurH();
        defilement = Math.clamp((y - prise - LISTE_Y) / course * defilementMax(), 0, defilementMax());
        // Dragging sets the shown position at once, skipping the easing.
        defilementAffiche = defilement; // la prise est en main : pas d'inertie
    }

    // =====================================================================================
    // Rendu
    // =====================================================================================

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        long maintenant = System.nanoTime();
        // Frame time is capped at 0.1 s, so a stall does not make the list jump.
        float dt = Math.min(0.1f, (maintenant - derniereImage) / 1_000_000_000f);
        derniereImage = maintenant;
        // Closes a fraction of the gap each frame, capped at 1 so it never overshoots. At 60 fps,
        // 0.0167 × 14 ≈ 0.23 of the remaining distance.
        defilementAffiche += (defilement - defilementAffiche) * Math.min(1f, dt * 14f);

        // Drawn before the transform, because the boxes already sit in window coordinates.
        super.extractRenderState(g, mouseX, mouseY, partialTick); // les cases (zones de survol, focus)

        float s = echelle();
        double px = px(mouseX);
        double py = py(mouseY);
        // Everything up to the pop is in layout units.
        g.pose().pushMatrix();
        g.pose().translate(ox(), oy());
        g.pose().scale(s, s);

        dessinerTitre(g);
        dessinerCoffre(g);
        dessinerContenu(g, px, py, mouseX, mouseY);
        Lot survole = dessinerLots(g, px, py);
        dessinerBas(g, px, py);

        g.pose().popMatrix();

        // Les bulles en dernier et hors échelle (des coordonnées fenêtre).
        if (survole != null) {
            // A hovered lot wins over the recipe tooltip. The recipe zone, y 186 to 214, spans the
            // recipe line drawn at PANNEAU_Y + PANNEAU_H − 22 = 192, down from its separator at
            // 186.
            List<Component> bulle = new ArrayList<>();
            bulle.add(Component.literal(survole.nom()).withColor(eclaircir(survole.rarete().couleur(), .35f)));
            bulle.add(Component.literal(survole.rarete().nom()).withColor(survole.rarete().couleur()));
            // surN gives the average number of openings per lot of this chance.
            bulle.add(c("chance", pourcent(survole.chance()), surN(survole.chance()))
                    .withColor(CREME));
            g.setComponentTooltipForNextFrame(font, bulle, mouseX, mouseY);
        } else if (px >= 8 && px < PANNEAU_L - 8 && py >= 186 && py < 186 + 28) {
            // Bulle de la recette de la clé, au survol de la ligne d'échange.
            g.setComponentTooltipForNextFrame(font, List.of(c("recette").withColor(CREME)), mouseX, mouseY);
        }
    }

    private void dessinerTitre(GuiGraphicsExtractor g) {
        int cx = L / 2;
        // plaquette encadrée de losanges
        Component haut = Component.literal("◇  ")
                .withColor(OR)
                .append(Component.literal("T E R R A N O V A").withColor(CREME))
                .append(Component.literal("  ◇").withColor(OR));
        g.centeredText(font, haut, cx, 2, CREME);

        // titre en grand (échelle 2), la seconde partie en or
        Component titre = c("titre_a").withColor(CREME)
                .append(Component.literal(" "))
                .append(c("titre_b").withColor(OR));
        g.pose().pushMatrix();
        g.pose().translate(cx, 15);
        g.pose().scale(2f, 2f);
        g.text(font, titre, -font.width(titre) / 2, 0, CREME, true);
        g.pose().popMatrix();

        // le filet pointillé qui s'estompe de part et d'autre, et son losange central
        int y = 37;
        for (int i = 0; i < 110; i += 2) {
            // Alpha fades from 210 beside the diamond to about 3 at the far end.
            int a = (int) (210 * (1f - i / 110f));
            int couleur = (a << 24) | 0xF5A623;
            g.fill(cx + 5 + i, y, cx + 7 + i, y + 1, couleur);
            g.fill(cx - 7 - i, y, cx - 5 - i, y + 1, couleur);
        }
        losange(g, cx, y, 3, OR, true);
    }

    /**
     * Le coffre : les images du pack (coffre et halo) quand elles existent, sinon un coffre de l'Ender agrandi.
     * Des étincelles clignotent autour.
     */
    private void dessinerCoffre(GuiGraphicsExtractor g) {
        int cx = L / 2;
        double t = System.currentTimeMillis() / 1000.0;
        if (imagesDuPack == null) {
            // Checked once per screen, so a resource pack change shows only on the next opening.
            imagesDuPack = minecraft.getResourceManager().getResource(COFFRE).isPresent()
                    && minecraft.getResourceManager().getResource(HALO).isPresent();
        }

        // Alpha swings between 130 and 250.
        int alpha = (int) (190 + 60 * Math.sin(t * 2)); // le halo pulse doucement
        int halo = 176;
        if (imagesDuPack) {
            g.blit(
                    RenderPipelines.GUI_TEXTURED,
                    HALO,
                    cx - halo / 2,
                    108 - halo / 2,
                    0,
                    0,
                    halo,
                    halo,
                    halo,
                    halo,
                    (alpha << 24) | 0xFFFFFF);

            // ratio 128:150 | Taille à l'écran : 128×150 | Taille de la zone de découpage : 128×150
            g.blit(RenderPipelines.GUI_TEXTURED, COFFRE, cx - 64, 54, 0, 0, 128, 150, 128, 150, -1);
        } else {
            // Sans les images du pack : un coffre de l'Ender à l'échelle 5.
            g.pose().pushMatrix();
            // The item at scale 5 is 80 px wide, so cx − 40 centres it.
            g.pose().translate(cx - 40, 78);
            g.pose().scale(5f, 5f);
            g.fakeItem(new ItemStack(Items.ENDER_CHEST), 0, 0);
            g.pose().popMatrix();
        }

        // Étincelles en croix : (décalage x, décalage y, rayon), chacune avec sa propre phase.
        int[][] etincelles = {
            {-74, 10, 2}, {66, 4, 2}, {-58, 52, 1}, {78, 44, 1}, {-38, -2, 1}, {44, 66, 1}, {-80, 96, 1},
            {84, 100, 2}, {12, -6, 1}, {-66, 128, 1}, {60, 136, 1}, {-90, 70, 1}
        };
        for (int i = 0; i < etincelles.length; i++) {
            // A phase step of 1.7 keeps neighbouring sparks out of step.
            double v = 0.5 + 0.5 * Math.sin(t * 2.6 + i * 1.7);
            // Below 0.2 the spark is hidden, so each one blinks off for part of its cycle.
            if (v < 0.2) continue;
            int a = (int) (255 * v);
            int couleur = (a << 24) | (eclaircir(OR, .45f) & 0xFFFFFF);
            int x = cx + etincelles[i][0];
            // Offsets are measured from y 58.
            int y = 58 + etincelles[i][1];
            // Bright sparks grow by one pixel.
            int r = v > 0.75 ? etincelles[i][2] + 1 : etincelles[i][2];
            g.fill(x - r, y, x + r + 1, y + 1, couleur);
            g.fill(x, y - r, x + 1, y + r + 1, couleur);
        }
    }

    private void dessinerContenu(GuiGraphicsExtractor g, double px, double py, int mouseX, int mouseY) {
        panneau(g, 0, PANNEAU_Y, PANNEAU_L, PANNEAU_H);
        g.text(font, c("contenu"), 10, PANNEAU_Y + 8, TEXTE, true);
        g.fill(10, PANNEAU_Y + 20, PANNEAU_L - 10, PANNEAU_Y + 21, 0x3CFFFFFF);

        for (int i = 0; i < raretes.size(); i++) {
            Rarete r = raretes.get(i);
            // Rows are 18 px apart and not clipped. A seventh rarity (y 183) reaches the recipe
            // separator at 186.
            int y = PANNEAU_Y + 27 + i * 18;
            gemme(g, 16, y + 3, r.couleur());
            g.text(font, r.nom(), 26, y, eclaircir(r.couleur(), .25f), true);
            String p = pourcent(r.chance());
            g.text(font, p, PANNEAU_L - 10 - font.width(p), y, TEXTE, true);
            if (i < raretes.size() - 1) g.fill(10, y + 12, PANNEAU_L - 10, y + 13, 0x1CFFFFFF);
        }

        // La recette de la clé, sur une ligne (4 diamants + 1 émeraude → 1 clé).
        int y = PANNEAU_Y + PANNEAU_H - 22;
        // This separator at 186 is the top of the recipe tooltip zone.
        g.fill(10, y - 6, 10 + PANNEAU_L - 20, y - 5, 0x3CFFFFFF);
        int x = 14;
        g.fakeItem(new ItemStack(Items.DIAMOND), x, y);
        g.text(font, "×4", x + 17, y + 5, CREME, true);
        x += 17 + font.width("×4") + 5;
        g.text(font, "+", x, y + 5, GRIS, true);
        x += font.width("+") + 5;
        g.fakeItem(new ItemStack(Items.EMERALD), x, y);
        x += 22;
        g.text(font, "→", x, y + 5, OR, true);
        x += font.width("→") + 6;
        g.fill(x - 2, y - 2, x + 18, y + 18, 0x40F5A623);
        g.outline(x - 2, y - 2, 20, 20, OR);
        g.fakeItem(cle, x, y);
    }

    /** Les lots : panneau, en-tête, liste défilante (rognée) et curseur. Renvoie le lot survolé. */
    private Lot dessinerLots(GuiGraphicsExtractor g, double px, double py) {
        panneau(g, DROITE_X, PANNEAU_Y, PANNEAU_L, PANNEAU_H);
        g.text(font, c("lots"), DROITE_X + 10, PANNEAU_Y + 8, TEXTE, true);
        // Le compteur, aligné à droite, n'est affiché que s'il tient à côté du titre.
        String nb = c("nb_lots", lots.size()).getString();
        // 138 px is the inner width of the panel.
        if (font.width(c("lots")) + 8 + font.width(nb) <= PANNEAU_L - 20) {
            g.text(font, nb, DROITE_X + PANNEAU_L - 10 - font.width(nb), PANNEAU_Y + 8, GRIS, true);
        }
        g.fill(DROITE_X + 10, PANNEAU_Y + 20, DROITE_X + PANNEAU_L - 10, PANNEAU_Y + 21, 0x3CFFFFFF);

        boolean dansListe = px >= LISTE_X && px < LISTE_FIN && py >= LISTE_Y && py < LISTE_Y + LISTE_H;
        Lot survole = null;
        // Rows use the eased value, so scrolling glides.
        int decalage = (int) Math.round(defilementAffiche);
        g.enableScissor(LISTE_X, LISTE_Y, LISTE_FIN, LISTE_Y + LISTE_H);
        for (int i = 0; i < lots.size(); i++) {
            int y = LISTE_Y + i * LIGNE_H - decalage;
            // Skips rows fully outside the clip. Partly visible rows are drawn and clipped.
            if (y + LIGNE_H < LISTE_Y || y > LISTE_Y + LISTE_H) continue;
            Lot lot = lots.get(i);
            int c = lot.rarete().couleur();
            // Hover needs the pointer inside the clip, so rows hidden past an edge are never
            // hovered. The 2 px gap between rows hovers nothing.
            boolean survol = dansListe && py >= y && py < y + LIGNE_H - 2;
            if (survol) survole = lot;
            g.fill(LISTE_X, y, LISTE_FIN, y + LIGNE_H - 2, survol ? 0x30FFFFFF : 0x12FFFFFF);
            g.fill(LISTE_X, y, LISTE_X + 1, y + LIGNE_H - 2, c); // filet de rareté à gauche
            g.fill(LISTE_X + 3, y + 1, LISTE_X + 21, y + 19, melanger(NUIT, c, .30f)); // socle d'icône
            g.outline(LISTE_X + 3, y + 1, 18, 18, melanger(c, 0xFFFFFFFF, .15f));
            g.fakeItem(lot.icone(), LISTE_X + 4, y + 2);

            String p = pourcent(lot.chance());
            int xTexte = LISTE_X + 25;
            int finNom = LISTE_FIN - 3 - font.width(p) - 4;
            g.text(font, couper(lot.nom(), finNom - xTexte), xTexte, y + 2, eclaircir(c, .35f), true);
            g.text(font, p, LISTE_FIN - 3 - font.width(p), y + 2, survol ? OR_CLAIR : CREME, true);
            // barre de chance sous le nom, proportionnelle à la plus haute chance (2 px au minimum)
            int barre = LISTE_FIN - 3 - xTexte;
            // Example: a 112 px track with chance 10 against a maximum of 50 gives 22 px. Even a
            // tiny chance keeps 2 px.
            int plein = Math.max(2, (int) Math.round(barre * lot.chance() / chanceMax));
            g.fill(xTexte, y + 13, xTexte + barre, y + 16, 0xFF1E222B);
            g.fill(xTexte, y + 13, xTexte + plein, y + 16, c);
            g.fill(xTexte, y + 13, xTexte + plein, y + 14, eclaircir(c, .35f)); // reflet du remplissage
        }
        g.disableScissor();
        // Les bords fondent dans le panneau : la liste défile sous un voile plutôt que sous une coupure nette.
        if (decalage > 0) g.fillGradient(LISTE_X, LISTE_Y, LISTE_FIN, LISTE_Y + 8, 0xC00E1017, 0x000E1017);
        // The − 1 absorbs rounding of the eased value, so the bottom fade goes away at the end.
        if (decalage < defilementMax() - 1) {
            g.fillGradient(LISTE_X, LISTE_Y + LISTE_H - 8, LISTE_FIN, LISTE_Y + LISTE_H, 0x000E1017, 0xC00E1017);
        }

        // Le curseur de défilement, seulement quand la liste ne tient pas entière.
        if (defilementMax() > 0) {
            g.fill(BARRE_X, LISTE_Y, BARRE_X + 3, LISTE_Y + LISTE_H, 0x26FFFFFF);
            int haut = (int) Math.round(curseurY(defilementAffiche));
            // Stays highlighted while dragging, even if the pointer leaves the thumb.
            boolean surBarre =
                    prise >= 0 || (px >= BARRE_X - 2 && px < BARRE_X + 5 && py >= haut && py < haut + curseurH());
            g.fill(BARRE_X, haut, BARRE_X + 3, haut + curseurH(), surBarre ? OR : 0xFF8A8F99);
        }
        return survole;
    }

    private void dessinerBas(GuiGraphicsExtractor g, double px, double py) {
        int cx = L / 2;
        Component garantie = Component.literal("✦ ")
                .withColor(OR)
                .append(c("garantie_titre").withColor(OR))
                .append(c("garantie").withColor(CREME));
        g.centeredText(font, garantie, cx, 221, CREME);

        // Deux boutons d'ouverture égaux : le fond dessiné, l'icône de la clé, l'intitulé en or et le
        // détail en brun.
        int gaucheBoutons = cx - BOUTON_L - 5;
        // Same positions as the boxes in init.
        grandBouton(g, gaucheBoutons, texteOuvrir(1), survol(px, py, gaucheBoutons, BOUTON_Y, BOUTON_L, BOUTON_H));
        grandBouton(g, cx + 5, texteOuvrir(10), survol(px, py, cx + 5, BOUTON_Y, BOUTON_L, BOUTON_H));

        // Fermer, plus discret.
        boolean surFermer = survol(px, py, cx - FERMER_L / 2, FERMER_Y, FERMER_L, FERMER_H);
        g.fill(cx - FERMER_L / 2, FERMER_Y, cx + FERMER_L / 2, FERMER_Y + FERMER_H, surFermer ? 0xF02E3648 : 0xE0161A22);
        g.outline(cx - FERMER_L / 2, FERMER_Y, FERMER_L, FERMER_H, surFermer ? OR : 0x50FFFFFF);
        g.centeredText(
                font,
                Component.translatable("terranovatoolbar.fermer"),
                cx,
                FERMER_Y + 5,
                surFermer ? OR : BRUN);

        // Le solde de clés du joueur, en gris quand il n'en a aucune.
        int n = clesDuJoueur();
        g.fakeItem(cle, 2, FERMER_Y + 1);
        g.text(font, c("tes_cles", n), 22, FERMER_Y + 5, n > 0 ? CREME : GRIS, true);
    }

    private void grandBouton(GuiGraphicsExtractor g, int x, Component texte, boolean survol) {
        int y = BOUTON_Y;
        g.fillGradient(x, y, x + BOUTON_L, y + BOUTON_H, survol ? 0xF04A3410 : 0xF02C200C, survol ? 0xF0261A08 : 0xF0140E06);
        g.fill(x + 1, y + 1, x + BOUTON_L - 1, y + 2, survol ? 0x50FFE6A0 : 0x30FFE6A0);
        g.outline(x, y, BOUTON_L, BOUTON_H, survol ? OR_CLAIR : OR);
        if (survol) g.outline(x - 1, y - 1, BOUTON_L + 2, BOUTON_H + 2, 0x60F5A623);

        // 18 px is the icon plus a gap; icon and label are centred as one.
        int largeur = 18 + font.width(texte);
        int debut = x + (BOUTON_L - largeur) / 2;
        g.fakeItem(cle, debut, y + 4);
        g.text(font, texte, debut + 18, y + 8, OR, true);
    }

    private Component texteOuvrir(int nombre) {
        // « Ouvrir ×N » en gras (or puis crème), suivi du nombre de clés en brun.
        MutableComponent t = c("ouvrir")
                .withStyle(Style.EMPTY.withColor(OR).withBold(true))
                .append(Component.literal(" ×" + nombre)
                        .withStyle(Style.EMPTY.withColor(CREME).withBold(true)));
        // A count of 1 uses the singular key.
        return t.append(Component.literal("  ·  ").withColor(BRUN))
                .append((nombre > 1 ? c("cles", nombre) : c("cle")).withColor(BRUN));
    }

    /** Le solde de clés du joueur : toutes les piles portant le modèle de la clé. */
    private int clesDuJoueur() {
        if (minecraft.player == null) return 0;
        Inventory inventaire = minecraft.player.getInventory();
        int n = 0;
        for (int i = 0; i < inventaire.getContainerSize(); i++) {
            ItemStack s = inventaire.getItem(i);
            // Counts every stack whose item model is the key's, whatever the item.
            if (MODELE_CLE.equals(s.get(DataComponents.ITEM_MODEL))) n += s.getCount();
        }
        return n;
    }

    // =====================================================================================
    // Briques de dessin
    // =====================================================================================

    /** Panneau sombre encadré, avec une équerre de 5 px et un point à chaque coin. */
    private static void panneau(GuiGraphicsExtractor g, int x, int y, int l, int h) {
        g.fill(x, y, x + l, y + h, 0xE00E1017);
        g.outline(x, y, l, h, 0x46FFFFFF);
        int coin = 0xA0C8C8D2;
        // chaque coin : origine, puis sens horizontal et vertical vers l'intérieur
        int[][] coins = {{x, y, 1, 1}, {x + l - 1, y, -1, 1}, {x, y + h - 1, 1, -1}, {x + l - 1, y + h - 1, -1, -1}};
        for (int[] p : coins) {
            for (int i = 0; i < 5; i++) {
                // A five-pixel L per corner, plus a dot two pixels in on the diagonal.
                g.fill(p[0] + p[2] * i, p[1], p[0] + p[2] * i + 1, p[1] + 1, coin);
                g.fill(p[0], p[1] + p[3] * i, p[0] + 1, p[1] + p[3] * i + 1, coin);
            }
            g.fill(p[0] + p[2] * 2, p[1] + p[3] * 2, p[0] + p[2] * 2 + 1, p[1] + p[3] * 2 + 1, coin);
        }
    }

    /** Losange de rayon r centré sur (cx, cy) ; creux : seul le contour est tracé. */
    private static void losange(GuiGraphicsExtractor g, int cx, int cy, int r, int couleur, boolean creux) {
        for (int d = -r; d <= r; d++) {
            int w = r - Math.abs(d);
            for (int j = -w; j <= w; j++) {
                // Hollow keeps only the two end pixels of each row.
                if (creux && Math.abs(j) != w) continue;
                g.fill(cx + j, cy + d, cx + j + 1, cy + d + 1, couleur);
            }
        }
    }

    /** Gemme de 9 px centrée sur (cx, cy) : reflet clair en haut à gauche, ombre en bas à droite. */
    private static void gemme(GuiGraphicsExtractor g, int cx, int cy, int couleur) {
        for (int d = -4; d <= 4; d++) {
            int w = 4 - Math.abs(d);
            for (int j = -w; j <= w; j++) {
                // The top-left quarter is lighter and the bottom-right darker; the other two keep
                // the base colour.
                int c =
                        j < 0 && d < 0
                                ? eclaircir(couleur, .45f)
                                : (j >= 0 && d >= 0 ? melanger(couleur, NUIT, .35f) : couleur);
                g.fill(cx + j, cy + d, cx + j + 1, cy + d + 1, c);
            }
        }
    }

    private static boolean survol(double px, double py, int x, int y, int l, int h) {
        // Half-open on the far edges, like fill.
        return px >= x && px < x + l && py >= y && py < y + h;
    }

    private String couper(String texte, int largeur) {
        if (font.width(texte) <= largeur) return texte;
        // Reserves room for the ellipsis, and drops trailing spaces before it.
        return font.plainSubstrByWidth(texte, largeur - font.width("…")).stripTrailing() + "…";
    }

    static String pourcent(double v) {
        // Plus de décimales sous 0,1 % ; zéros de fin gommés.
        String s = String.format(Locale.ROOT, v >= 0.1 ? "%.2f" : "%.3f", v);
        // The format always writes a point, so only fractional zeros are stripped ("10.00" →
        // "10").
        s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        // Le pourcentage suit la langue : virgule et espace avant « % » en français, point collé en anglais.
        return ZalvimexToolbar.francais() ? s.replace('.', ',') + " %" : s + "%";
    }

    /**
     * Pour une chance de v %, le nombre moyen de caisses par lot obtenu (1 sur 100/v), avec les séparateurs
     * de milliers de la langue ramenés à une espace simple.
     */
    private static String surN(double v) {
        // Example: 0.5 % gives 200; 0.03 % gives 3333.33, shown as 3,333 in English or 3 333 in
        // French.
        double cles = 100.0 / v;
        long n = Math.round(cles);
        Locale langue = ZalvimexToolbar.francais() ? Locale.FRANCE : Locale.US;
        // French grouping may use a narrow or a regular no-break space; both become a plain space.
        return String.format(langue, "%,d", n)
                .replace('\u202F', ' ')
                .replace('\u00A0', ' ');
    }

    private static MutableComponent c(String cle, Object... args) {
        return Component.translatable("terranovatoolbar.caisse." + cle, args);
    }

    private static int eclaircir(int c, float f) {
        return melanger(c, 0xFFFFFFFF, f);
    }

    private static int melanger(int a, int b, float f) {
        return EcranMetiers.melanger(a, b, f);
    }
}
