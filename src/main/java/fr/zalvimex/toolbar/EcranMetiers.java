package fr.zalvimex.toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;

/**
 * L'écran des métiers : les onglets à gauche, la page du métier choisi à
 * droite (en-tête, barre d'XP, atouts, prochain atout ou achat).
 *
 * Tout est pensé "à l'échelle 1" puis réduit tout d'un bloc selon la
 * taille de l'écran.
 */
public class EcranMetiers extends Screen {

    static final int OR        = 0xFFF5A623;
    static final int OR_CLAIR  = 0xFFFFD27A;
    static final int CREME     = 0xFFF3E3C3;
    static final int BRUN      = 0xFFB89B7A;
    static final int GRIS      = 0xFF9AA0AE;
    static final int ORANGE    = 0xFFE8641B;
    static final int VERT      = 0xFF5FB89B;
    private static final int DORE = 0xFFF0C75A;
    // Le VIOLET : couleur à part, réservée aux POUVOIRS.
    private static final int VIOLET = 0xFFC8A0F0;
    // Ce qui n'est pas encore disponible (métier ou atout à venir).
    private static final int VERROU = 0xFF8A909C;
    private static final int ETEINT    = 0xFF6F7480;

    private static final int BLANC = 0xFFFFFFFF;

    // Les familles de police du mod (assets/zalvimex/font/) : texte courant,
    // gras et grand.
    private static final FontDescription TEXTE = famille("b_texte_1");
    private static final FontDescription GRAS  = famille("b_gras_1");
    private static final FontDescription GRAND = famille("b_grand_1");
    // Les polices du mod sont-elles là ? (vérifié à chaque init)
    private static boolean nunito = true;

    // Panneau pensé à l'échelle 1, mis à l'échelle selon l'écran.
    private static final int L = 560;
    private static final int H = 260;

    // Le canevas du panneau : les images b_panneau_<ligne>_<colonne> (3 lignes de 5 morceaux).
    private static final int[] PANNEAU_COLONNES = {112, 112, 112, 112, 112};
    private static final int[] PANNEAU_LIGNES   = {87, 87, 86};

    // La colonne des onglets.
    private static final int ONGLET_X = 10;
    private static final int ONGLET_Y = 14;
    private static final int ONGLET_L = 152;
    private static final int ONGLET_H = 21;
    private static final int ONGLET_PAS = 24;

    // Panneau de détail : la barre d'XP, puis la rangée des atouts dessous,
    // puis la fiche du prochain atout.
    private static final int DX = 180;
    private static final int DX_FIN = 548;
    private static final int BARRE_Y = 64;   // le haut de la barre d'XP
    private static final int BARRE_H = 10;
    private static final int ATOUTS_Y = 100; // l'en-tête « Atouts » sous l'étiquette de la barre
    private static final int TUILE_L = 67;
    private static final int TUILE_H = 36;
    private static final int TUILE_ECART = 7;
    private static final int CARTE_Y = 200; // le haut de la fiche du prochain atout
    private static final int TITRE_H = 14;
    private static final int BOUTON_H = 16;
    private static final int BOUTON_L = 150;

    private static final int NB_RANGS = 6;

    // Les données reçues du serveur, remplacées par mettreAJour.
    private MetiersReseau.Donnees donnees;

    private String selection;        // l'id du métier dont on feuillette la page
    /**
     * The deadline uses currentTimeMillis, and 0 means no purchase is armed.
     */
    private long confirmationJusqua; // pour l'achat, le second clic doit venir avant cette échéance
    private String message;          // réponse du serveur, éteinte après un temps
    private long messageJusqua;
    private String banniere;         // bandeau « nouveau métier / nouveau niveau », centré…
    private long banniereJusqua;     // …et son échéance
    private String eclat;            // l'id du métier qui vient de prendre un niveau…
    private long eclatJusqua;        // …pour l'illuminer le temps de voir le changement

    // Chaque barre glisse vers sa nouvelle valeur au lieu d'y sauter.
    // id du métier -> où la barre est affichée.
    private final Map<String, Float> affiche = new HashMap<>();
    /**
     * This is set at construction; the first frame's dt is capped in the render method.
     */
    private long derniereImage = System.nanoTime();
    // id de texture -> présente ? Sans elle, on retombe sur le dessin au trait.
    private final Map<String, Boolean> images = new HashMap<>();

    // Les zones qui portent une info-bulle, recollectées à chaque rendu en
    // coordonnées du panneau (échelle 1), comparées au curseur ramené à la
    // même échelle.
    private final List<Zone> zones = new ArrayList<>();

    /**
     * The bounds are half-open: x + w and y + h lie outside the zone.
     */
    private record Zone(int x, int y, int w, int h, List<Component> bulle) {
        boolean contient(double px, double py) {
            return px >= x && px < x + w && py >= y && py < y + h;
        }
    }

    public EcranMetiers(MetiersReseau.Donnees donnees) {
        super(c("titre"));
        this.donnees = donnees;
        selection = choisir(donnees, null, true);
    }

    // À l'ouverture, le métier désigné par le serveur ; sinon on garde la page
    // courante, et à défaut le premier métier acheté (ou le premier tout court).
    private static String choisir(MetiersReseau.Donnees d, String actuelle,
                                  boolean ouverture) {
        // The server's choice applies only when the screen opens or nothing is selected, and only
        // if it names a job that exists in the data.
        if (d.selection() != null && (ouverture || actuelle == null)
                && metier(d, d.selection()) != null) {
            return d.selection();
        }
        if (actuelle != null && metier(d, actuelle) != null) return actuelle;
        // With an empty job list this returns null. choisi() is then null, and init and the render
        // guard against it.
        return d.metiers().stream().filter(MetiersReseau.Metier::achete).findFirst()
                .or(() -> d.metiers().stream().findFirst())
                .map(MetiersReseau.Metier::id).orElse(null);
    }

    void mettreAJour(MetiersReseau.Donnees nouvelles) {
        // Le métier qui vient d'ÉVOLUER : un métier nouvellement appris, ou un
        // niveau gagné (onglet qui s'illumine), annoncé par une banderole.
        for (MetiersReseau.Metier n : nouvelles.metiers()) {
            // A job missing from the previous data is skipped, so a job appearing for the first
            // time triggers no banner.
            MetiersReseau.Metier a = metier(donnees, n.id());
            if (a == null) continue;
            // Learning a job takes precedence over a level gain in the same update. When several
            // jobs change at once, only the last one processed keeps the banner.
            if (!a.achete() && n.achete()) {
                banniere = tr("banniere_nouveau", n.nom());
                banniereJusqua = System.currentTimeMillis() + 3_500;
                son(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 1f);
                // La barre repart de zéro et remonte jusqu'à sa valeur.
                affiche.put(n.id(), 0f);
            } else if (n.niveau() > a.niveau()) {
                eclat = n.id();
                eclatJusqua = System.currentTimeMillis() + 2_500;
                banniere = tr("banniere_niveau", n.nom(), n.niveau());
                banniereJusqua = System.currentTimeMillis() + 3_000;
            }
        }
        if (nouvelles.message() != null) {
            message = nouvelles.message();
            messageJusqua = System.currentTimeMillis() + 4_000;
        }
        String avant = selection;
        // La confirmation d'achat s'efface si la page change de métier ou si
        // le métier affiché change d'état (appris ou non).
        MetiersReseau.Metier choisiAvant = choisi();
        donnees = nouvelles;
        selection = choisir(nouvelles, selection, nouvelles.ouvrir());
        MetiersReseau.Metier choisiApres = choisi();
        if (choisiApres == null || !choisiApres.id().equals(avant)
                || choisiApres.achete() != (choisiAvant != null && choisiAvant.achete())) {
            confirmationJusqua = 0;
        }
        // Tabs, tiles and the buy button are all built from the data, so the widgets are rebuilt
        // after every update.
        rebuildWidgets();
    }

    private static MetiersReseau.Metier metier(MetiersReseau.Donnees d, String id) {
        for (MetiersReseau.Metier m : d.metiers()) if (m.id().equals(id)) return m;
        return null;
    }

    private MetiersReseau.Metier choisi() {
        return metier(donnees, selection);
    }

    /** Jamais d'agrandissement : un écran large ne grossit pas les pixels. */
    private float echelle() {
        // Scale is capped at 1. Width keeps 4 px of margin on each side. Height leaves room for
        // the title band above and the message line below. For example, width 400 gives 392 / 560
        // = 0.7.
        return Math.min(1f, Math.min((width - 8) / (float) L,
                (height - ONGLET_Y - BOUTON_H - 4) / (float) H));
    }

    // Décalé sous le bandeau du titre.
    private int panneauX() { return Math.round((width - L * echelle()) / 2f); }
    /**
     * The panel is centred in the space under the title band and never rises above ONGLET_Y.
     */
    private int panneauY() {
        return Math.max(ONGLET_Y,
                Math.round((height - H * echelle() - ONGLET_Y - BOUTON_H) / 2f) + ONGLET_Y);
    }
    private int panneauBas() { return panneauY() + Math.round(H * echelle()); }

    @Override
    protected void init() {
        // Les polices du mod sont-elles là ? Sans elles, les textes restent
        // dans la police de Minecraft.
        nunito = minecraft.getResourceManager()
                .getResource(Identifier.fromNamespaceAndPath("zalvimex", "font/b_texte_1.json"))
                .isPresent();
        for (int i = 0; i < donnees.metiers().size(); i++) {
            MetiersReseau.Metier m = donnees.metiers().get(i);
            bouton(ONGLET_X, ONGLET_Y + i * ONGLET_PAS, ONGLET_L, ONGLET_H, m.nom(),
                    () -> selectionner(m.id()));
        }
        MetiersReseau.Metier m = choisi();
        if (m == null) return;

        boolean achete = m.actif() && m.achete();

        // Les atouts alignés, 5 par rang, sous l'en-tête « Atouts ».
        for (int i = 0; i < m.paliers().size() && i < 10; i++) {
            MetiersReseau.Palier p = m.paliers().get(i);
            // Cliquable seulement si le palier est atteint, se coupe, et n'est
            // pas annoncé « bientôt ».
            if (achete && p.niveau() <= m.niveau() && p.desactivable() && !p.bientot()) {
                bouton(DX + (i % 5) * (TUILE_L + TUILE_ECART),
                        ATOUTS_Y + 13 + (i / 5) * (TUILE_H + TUILE_ECART),
                        TUILE_L, TUILE_H, tr("niveau", p.niveau()), () -> basculer(m, p));
            }
        }

        // Le bouton d'achat, dans la fiche du bas — uniquement pour un métier
        // disponible pas encore appris.
        if (m.actif() && !m.achete()) {
            // These coordinates must match the button drawn in dessinerAchat, where xr is DX_FIN.
            // The click area and the drawn button only line up while both agree.
            bouton(DX_FIN - 8 - BOUTON_L, CARTE_Y + 16, BOUTON_L, 20, tr("apprendre", m.nom()),
                    this::acheter);
        }
    }

    // Toutes les coordonnées passent par l'échelle du panneau : chaque bouton
    // couvre SA case, sans ricochet quand l'écran rétrécit.
    private void bouton(int x, int y, int l, int h, String nom, Runnable action) {
        float s = echelle();
        // Width and height come from the difference of the rounded edges, not from a rounded size.
        // Neighbouring buttons then meet exactly at shared scaled edges, with no one-pixel gap or
        // overlap.
        int x0 = panneauX() + Math.round(x * s), y0 = panneauY() + Math.round(y * s);
        addRenderableWidget(new Case(x0, y0,
                Math.round((x + l) * s) - Math.round(x * s),
                Math.round((y + h) * s) - Math.round(y * s),
                Component.literal(nom), action));
    }

    // Un bouton SANS fond NI contour : le panneau dessine lui-même sa case
    // (onglet, tuile, bouton d'achat).
    private static class Case extends AbstractButton {
        private final Runnable action;
        Case(int x, int y, int l, int h, Component nom, Runnable action) {
            super(x, y, l, h, nom);
            this.action = action;
        }
        @Override public void onPress(InputWithModifiers input) { action.run(); }
        /**
         * This is silent on purpose: each action plays its own click, and clicking the current tab
         * stays silent.
         */
        @Override public void playDownSound(SoundManager s) {}
        /**
         * The buttons draw nothing; the panel paints every case itself, underneath.
         */
        @Override protected void extractContents(GuiGraphicsExtractor g, int mx, int my, float pt) {}
        @Override protected void updateWidgetNarration(NarrationElementOutput n) { defaultButtonNarrationText(n); }
    }

    // Le TEXTE du prix : la quantité avec le nom de l'objet (« 8 × Lingot
    // d'or »), gratuit se dit en toutes lettres.
    private String textePrix() {
        // A price of zero or less is spelled out instead of being shown as a count.
        return donnees.prix() <= 0
                ? tr("gratuit")
                : donnees.prix() + " × " + nomPrix(1);
    }

    /** L'objet du prix au NOMBRE voulu : au pluriel en français (« Lingots
     *  d'or »), le premier mot prenant un « s ». Le nom vient de l'objet lui-même. */
    private String nomPrix(int quantite) {
        String nom = new ItemStack(BuiltInRegistries.ITEM.getValue(donnees.prixObjet()))
                .getHoverName().getString();
        // A plural is made only for a quantity above 1, in French, and when the name does not
        // already end in "s". Only the first run of non-spaces gets the "s", so "Lingot d'or"
        // becomes "Lingots d'or".
        return quantite > 1 && ZalvimexToolbar.francais() && !nom.endsWith("s")
                ? nom.replaceFirst("^(\\S+)", "$1s")
                : nom;
    }

    /** L'achat est définitif : deux clics, le second dans les 4 secondes qui
     *  suivent le premier. */
    private void acheter() {
        son(SoundEvents.UI_BUTTON_CLICK.value(), 1f);
        // A second click inside the window sends the purchase. Otherwise the click arms a 4 s
        // window, and the rebuild changes the button's label. tick() disarms the window when it
        // expires.
        if (System.currentTimeMillis() < confirmationJusqua) {
            confirmationJusqua = 0;
            MetiersReseau.envoyer("acheter", selection, 0);
        } else {
            confirmationJusqua = System.currentTimeMillis() + 4_000;
            rebuildWidgets();
        }
    }

    /** Le clic change de page SANS rien demander au serveur : feuilleter, c'est
     *  montrer. */
    private void selectionner(String id) {
        // Clicking the page already open does nothing, not even a sound.
        if (id.equals(selection)) return;
        son(SoundEvents.UI_BUTTON_CLICK.value(), 1f);
        selection = id;
        confirmationJusqua = 0;
        affiche.remove(id);   // une page s'ouvre À SA BARRE, pas à celle de la précédente
        rebuildWidgets();
    }

    private void basculer(MetiersReseau.Metier m, MetiersReseau.Palier p) {
        // Le clic d'interface, à deux hauteurs selon le sens (réactiver plus
        // haut que couper).
        son(SoundEvents.UI_BUTTON_CLICK.value(), p.desactive() ? 1.2f : 0.8f);
        // Demande au serveur de couper ou réactiver ce palier.
        MetiersReseau.envoyer("basculer", m.id(), p.niveau());
    }

    /** Un son d'interface. */
    private void son(SoundEvent son, float hauteur) {
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(son, hauteur));
    }

    @Override
    public void tick() {
        // When the window expires, it is reset and the widgets are rebuilt, so the button falls
        // back to its plain label.
        if (confirmationJusqua != 0 && System.currentTimeMillis() >= confirmationJusqua) {
            confirmationJusqua = 0;
            rebuildWidgets();
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        long maintenant = System.nanoTime();
        // dt is capped at 0.1 s so that a stall or a first frame long after construction does not
        // make the bar jump. At 60 fps, dt ≈ 0.0167, and the slide factor dt * 6 ≈ 0.1 closes
        // about 10 % of the remaining gap per frame. At the cap, the factor is 0.6.
        float dt = Math.min(0.1f, (maintenant - derniereImage) / 1_000_000_000f);
        derniereImage = maintenant;

        super.extractRenderState(g, mouseX, mouseY, partialTick);

        float s = echelle();
        int ox = panneauX(), oy = panneauY();
        // The cursor is brought back into panel units so it can be compared with zones and hover
        // rectangles recorded at scale 1. For example, with s = 0.5 and ox = 100, mouseX 150 gives
        // px = 100.
        double px = (mouseX - ox) / s, py = (mouseY - oy) / s;

        // Le titre, en clair au-dessus du panneau.
        dessinerTitre(g, oy - ONGLET_Y + 2);

        // Zones are rebuilt every frame, because scale, hover state and the shown job can change
        // between frames.
        zones.clear();
        g.pose().pushMatrix();
        g.pose().translate(ox, oy);
        g.pose().scale(s, s);

        dessinerPanneau(g);

        MetiersReseau.Metier choisi = choisi();
        for (int i = 0; i < donnees.metiers().size(); i++) {
            MetiersReseau.Metier m = donnees.metiers().get(i);
            dessinerOnglet(g, m, m == choisi, ONGLET_X, ONGLET_Y + i * ONGLET_PAS, px, py);
        }
        if (choisi != null) dessinerDetail(g, choisi, dt, px, py);

        g.pose().popMatrix();

        // L'info-bulle, à la fin : elle passe par-dessus l'écran, en pixels.
        for (Zone z : zones) {
            if (z.bulle() != null && z.contient(px, py)) {
                // The tooltip is placed in screen pixels with the raw mouse position, outside the
                // scaled matrix.
                g.setComponentTooltipForNextFrame(font, z.bulle(), mouseX, mouseY);
                break;
            }
        }

        long t = System.currentTimeMillis();

        if (banniere != null && t < banniereJusqua) {
            dessinerBanniere(g, banniere, oy - 7, t);
        }
        if (message != null && t < messageJusqua) {
            int y = panneauBas() + 6;
            g.centeredText(font, police(message), width / 2, y, ORANGE);
        }
    }

    private void dessinerTitre(GuiGraphicsExtractor g, int y) {
        int total = 0;
        for (MetiersReseau.Metier m : donnees.metiers()) if (m.achete()) total += m.niveau();
        // Une ligne : le titre, le niveau total des métiers appris, puis le
        // prix du prochain métier.
        Component reste = c("titre").withStyle(Style.EMPTY.withColor(OR).withFont(GRAS))
                .append(c("niveau_zalvimex",
                        Component.literal(String.valueOf(total)).withStyle(Style.EMPTY.withColor(OR).withFont(GRAS)))
                        .withStyle(Style.EMPTY.withColor(BRUN).withFont(TEXTE)))
                .append(c("prochain_metier",
                        Component.literal(textePrix()).withStyle(Style.EMPTY.withColor(OR).withFont(TEXTE)))
                        .withStyle(Style.EMPTY.withColor(GRIS).withFont(TEXTE)));
        Component titre = Component.literal("\u2692 ").withColor(BRUN)
                .append(reste);
        g.centeredText(font, titre, width / 2, y, OR);
    }

    /** Le panneau en morceaux b_panneau_<ligne>_<colonne> ; sans eux, un
     *  simple aplat encadré. */
    private void dessinerPanneau(GuiGraphicsExtractor g) {
        // Only the first piece is checked for the whole canvas. The 5 columns of 112 sum to L =
        // 560, and the rows 87 + 87 + 86 sum to H = 260.
        if (!image("b_panneau_0_0")) {
            g.fill(0, 0, L, H, 0xF0111318);
            g.outline(0, 0, L, H, 0xFF2C313B);
            return;
        }
        int y = 0;
        for (int r = 0; r < PANNEAU_LIGNES.length; r++) {
            int x = 0;
            for (int c = 0; c < PANNEAU_COLONNES.length; c++) {
                blit(g, "b_panneau_" + r + "_" + c, x, y, PANNEAU_COLONNES[c], PANNEAU_LIGNES[r], BLANC);
                x += PANNEAU_COLONNES[c];
            }
            y += PANNEAU_LIGNES[r];
        }
    }

    private void dessinerOnglet(GuiGraphicsExtractor g, MetiersReseau.Metier m, boolean choisi,
                                int x, int y, double px, double py) {
        boolean appris = m.actif() && m.achete();
        // This uses the same half-open bounds as Zone.contient, so the hover veil and the tooltip
        // agree at the edges.
        boolean survol = px >= x && px < x + ONGLET_L && py >= y && py < y + ONGLET_H;

        // L'onglet choisi, peint à la couleur du métier ; un voile léger au survol.
        if (choisi) blit(g, "b_onglet", x, y, ONGLET_L, ONGLET_H, m.couleur());
        else if (survol) g.fill(x + 1, y, x + ONGLET_L - 1, y + ONGLET_H, 0x14FFFFFF);

        // L'icône du métier (variante 0 appris, 1 sinon) ; à défaut, l'objet icône.
        String rang = appris ? "0" : "1";
        if (!blit(g, "b_icone_" + m.id() + "_" + rang, x + 7, y + 3, 18, 18, BLANC)) {
            g.fakeItem(new ItemStack(BuiltInRegistries.ITEM.getValue(m.icone())), x + 7, y + 3);
        }

        int couleurNom = appris ? (choisi ? m.couleur() : CREME) : ETEINT;
        // Le nom, en gras pour l'onglet choisi, coupé s'il mord sur la pastille.
        String nom = couper(m.nom(), 96, choisi ? GRAS : TEXTE);
        Component lisible = Component.literal(nom)
                .withStyle(Style.EMPTY.withFont(choisi ? GRAS : TEXTE));
        g.text(font, police(lisible), x + 27, y + 7, couleurNom, false);

        // À droite : le niveau dans sa pastille de métier (ou le cadenas, si le
        // métier n'est pas appris).
        int fin = x + ONGLET_L - 5;
        if (appris) {
            blit(g, "b_pastille", fin - 20, y + 5, 20, 11, m.couleur());
            String t = String.valueOf(m.niveau());
            // Au niveau max, le numéro scintille.
            int couleur = m.niveau() >= donnees.niveauMax() ? scintillement() : BLANC;
            // The number is centred on the badge, which spans fin - 20 to fin, so its centre is
            // fin - 10.
            g.text(font, police(t), fin - 10 - largeur(t) / 2, y + 7, couleur, false);
        } else {
            blit(g, "b_cadenas", fin - 12, y + 6, 8, 8, BLANC);
        }

        // Le métier vient de gagner un niveau ? L'onglet s'illumine d'un bord
        // scintillant, le temps de le voir.
        if (m.id().equals(eclat) && System.currentTimeMillis() < eclatJusqua) {
            g.outline(x, y, ONGLET_L, ONGLET_H, scintillement());
        }

        List<Component> bulle = new ArrayList<>();
        bulle.add(Component.literal(m.nom())
                .withStyle(Style.EMPTY.withColor(m.actif() ? m.couleur() : VERROU).withBold(true)));
        if (!m.actif()) {
            bulle.add(c("arrive_bientot").withColor(GRIS));
        } else if (appris) {
            bulle.add(Component.literal(rang(m.niveau()) + " ")
                    .append(c("niveau_sur", m.niveau(), donnees.niveauMax())).withColor(OR));
        } else {
            // Le coût d'apprentissage, d'un coup d'œil.
            bulle.add(c("a_apprendre_prix",
                    Component.literal(textePrix()).withColor(OR)).withColor(CREME));
        }
        zones.add(new Zone(x, y, ONGLET_L, ONGLET_H, bulle));
    }

    private void dessinerDetail(GuiGraphicsExtractor g, MetiersReseau.Metier m, float dt,
                                double px, double py) {
        boolean achete = m.actif() && m.achete();
        // A job that is not bought is treated as level 0 everywhere on the page.
        int niveau = achete ? m.niveau() : 0;
        boolean max = achete && niveau >= donnees.niveauMax();
        int teinte = achete ? m.couleur() : ETEINT;

        // L'en-tête : l'icône dans sa boîte à la teinte du métier, éteinte
        // tant que le métier n'est pas appris.
        if (!blit(g, "b_boite", DX, 14, 40, 40, teinte)) {
            g.fill(DX, ONGLET_Y, DX + 40, ONGLET_Y + 40, assombrir(teinte, 0.25f));
        }
        if (!blit(g, "b_icone_grande_" + m.id() + "_" + (achete ? 0 : 1),
                DX + 8, 22, 26, 26, BLANC)) {
            g.fakeItem(new ItemStack(BuiltInRegistries.ITEM.getValue(m.icone())), DX + 12, 26);
        }

        // Le nom du métier en grand, coupé à 240 px.
        grand(g, Component.literal(couper(m.nom(), 240, GRAND)), DX + 50, 16,
                m.actif() ? m.couleur() : VERROU);
        // Dessous, une ligne d'état : bientôt, à apprendre, ou rang et niveau.
        Component sous;
        if (!m.actif()) {
            sous = c("bientot").withColor(VERROU);
        } else if (!achete) {
            sous = c("a_apprendre").withColor(OR).append(Component.literal(" "))
                    .append(c("achat_definitif_court").withColor(GRIS));
        } else {
            sous = Component.literal(rang(niveau) + " ").withColor(OR)
                    .append(c("niveau_sur", niveau, donnees.niveauMax()).withColor(GRIS));
        }
        g.text(font, police(sous), DX + 50, ONGLET_Y + 24, OR, false);

        // L'anneau de niveau, à l'autre bout, à la teinte du métier.
        int xr = DX_FIN;
        blit(g, "b_anneau", xr - 40, 14, 40, 40, teinte);
        if (achete) {
            String t = String.valueOf(niveau);
            Component c = Component.literal(t).withStyle(Style.EMPTY.withFont(GRAND));
            grand(g, c, xr - 21 - largeur(c) / 2, 27, max ? scintillement() : BLANC);
        } else {
            blit(g, "b_cadenas", xr - 24, 30, 8, 8, BLANC);
        }

        // La barre d'XP : deux bouts et un segment étiré, à la couleur du métier.
        int largeurBarre = xr - DX;
        if (achete) {
            // Elle GLISSE vers sa valeur, pleine au niveau max.
            float cible = max ? 1f : m.avancement(donnees.niveauMax());
            // A missing entry starts the bar at 0, so it slides up from empty. Both a newly bought
            // job and a page just opened through selectionner start this way.
            float a = affiche.getOrDefault(m.id(), 0f);
            a += (cible - a) * Math.min(1f, dt * 6f);
            affiche.put(m.id(), a);

            // The value is clamped to 0..1 before it becomes pixels. The bar is DX_FIN - DX = 368
            // px long, so a = 0.5 fills 184 px.
            int plein = Math.round(Math.max(0f, Math.min(1f, a)) * largeurBarre);
            // Rien en dessous de 10 px : les deux bouts en font déjà 5 chacun.
            if (plein >= 10) {
                int c = m.couleur();
                blit(g, "b_bout_g", DX, BARRE_Y, 5, BARRE_H, c);
                blit(g, "b_segment_10", DX + 5, BARRE_Y, plein - 10, BARRE_H, c);
                blit(g, "b_bout_d", DX + plein - 5, BARRE_Y, 5, BARRE_H, c);
            }
        }

        // L'étiquette, centrée sur la barre, dorée au niveau max.
        String surBarre;
        if (!m.actif()) surBarre = tr("bientot_disponible");
        else if (!achete) surBarre = tr("pas_appris");
        else if (max) surBarre = tr("niveau_max");
        else surBarre = tr("xp_sur", nombre(m.xp() - m.debut()), nombre(m.suivant() - m.debut()));
        g.text(font, police(surBarre), DX + (largeurBarre - largeur(surBarre)) / 2, BARRE_Y + 1,
                max ? DORE : CREME, true);

        if (achete && !max) {
            g.text(font, police(tr("prochain_niveau", niveau + 1)), DX, BARRE_Y + 15, GRIS, false);
            String reste = tr("encore_xp", nombre(m.suivant() - m.xp()));
            g.text(font, police(reste), xr - largeur(reste), BARRE_Y + 15, GRIS, false);
        } else if (!achete && m.actif()) {
            g.text(font, police(tr("apprends_xp")), DX, BARRE_Y + 15, GRIS, false);
        }

        // Les atouts : combien sont débloqués, et lequel vient ensuite.
        List<MetiersReseau.Palier> paliers = m.paliers();
        MetiersReseau.Palier prochain = null;
        int debloques = 0;
        for (MetiersReseau.Palier p : paliers) {
            // The next perk is the first one in list order whose level is above the current level.
            // A job that is not bought never has a next perk, and none of its perks are counted as
            // unlocked.
            if (!achete || p.niveau() > niveau) {
                if (prochain == null && achete) prochain = p; // premier à venir, pas pour un métier fermé
            } else debloques++;
        }
        g.text(font, police(tr("atouts")), DX, ATOUTS_Y, GRIS, false);
        String compte = debloques + " / " + paliers.size();
        g.text(font, police(compte), xr - largeur(compte), ATOUTS_Y,
                debloques == paliers.size() ? DORE : GRIS, false);

        // Les atouts, 5 par rang, dix au plus.
        for (int i = 0; i < paliers.size() && i < 10; i++) {
            int x = DX + (i % 5) * (TUILE_L + TUILE_ECART);
            int y = ATOUTS_Y + 13 + (i / 5) * (TUILE_H + TUILE_ECART);
            dessinerTuile(g, m, paliers.get(i), achete, niveau, paliers.get(i) == prochain,
                    x, y, px, py);
        }

        // La fiche du bas : le prochain atout, ou l'achat du métier.
        int cx = DX + 8;
        int y = CARTE_Y + 6;
        if (prochain != null) {
            g.text(font, police(tr("prochain_atout", prochain.niveau())), cx, y, DORE, false);
            String reste = restant(m, prochain);
            g.text(font, police(reste), xr - 8 - largeur(reste), y, GRIS, false);
            // Son nom sans sa description (qui se lit dans la bulle de sa tuile).
            g.text(font, police(couper(court(prochain.nom()), xr - cx - 8)),
                    cx, y + 12, CREME, false);
        } else if (achete) {
            g.text(font, police(tr("tous_debloques")), cx, y, DORE, false);
        } else if (m.actif()) {
            // Métier pas encore appris : le prix et le bouton d'achat.
            dessinerAchat(g, m, cx, xr, px, py);
        } else {
            g.text(font, police(tr("prochaine_version")), cx, y, GRIS, false);
        }

        // Une ligne par pouvoir : son titre et son état, en VIOLET.
        int ligne = CARTE_Y + 32;
        for (MetiersReseau.Palier p : paliers) {
            if (!p.pouvoir()) continue;
            String etat;
            if (achete && p.niveau() <= niveau) {
                etat = p.desactive() ? tr("etat_desactive")
                                     : tr("etat_accroupi");
            } else etat = tr("etat_niveau", p.niveau());
            g.text(font, police(couper(tr("pouvoir_ligne", titrePouvoir(p), etat), xr - cx - 8)),
                    cx, ligne, VIOLET, false);
            ligne += 12;
        }
    }

    /** Le prix, la règle de l'achat définitif et le bouton « apprendre », qui
     *  demande une confirmation. */
    private void dessinerAchat(GuiGraphicsExtractor g, MetiersReseau.Metier m, int cx, int xr,
                               double px, double py) {
        g.text(font, police(c("prix", Component.literal(couper(textePrix(), 150)).withColor(OR))
                .withColor(GRIS)), cx, CARTE_Y + 6, GRIS, false);
        g.text(font, police(tr("achat_definitif")), cx, CARTE_Y + 18, GRIS, false);

        // The button is drawn dimmed when the amount held is below the price.
        boolean assez = donnees.prixPossede() >= donnees.prix();
        boolean confirmation = System.currentTimeMillis() < confirmationJusqua;
        int bx = xr - 8 - BOUTON_L;
        int by = CARTE_Y + 16;
        boolean survol = px >= bx && px < bx + BOUTON_L && py >= by && py < by + 20;
        if (!blit(g, "b_bouton", bx, by, BOUTON_L, 20, assez ? BLANC : 0xFF8A8A8A)) {
            g.fill(bx, by, bx + BOUTON_L, by + 20, assez ? 0xFFC8962E : 0xFF5A5A5A);
        }
        if (survol) g.fill(bx + 1, by + 1, bx + BOUTON_L - 1, by + 19, 0x30FFFFFF);

        Component libelle = c(confirmation ? "confirmer_achat" : "apprendre_ce_metier")
                .withStyle(Style.EMPTY.withFont(GRAS));
        g.text(font, police(libelle), bx + (BOUTON_L - largeur(libelle)) / 2, by + 6,
                assez ? 0xFF1A1208 : 0xFF3A3A3A, false);

        List<Component> bulle = new ArrayList<>();
        bulle.add(c("apprendre", m.nom()).withStyle(Style.EMPTY.withColor(OR).withBold(true)));
        bulle.add(c("prix", Component.literal(textePrix()).withColor(OR)).withColor(CREME));
        if (assez) {
            bulle.add(c(confirmation ? "clique_confirmer" : "achat_definitif").withColor(GRIS));
        } else {
            // This is always positive here, since this branch only runs when assez is false.
            int manque = donnees.prix() - donnees.prixPossede();
            bulle.add(c("manque", manque, nomPrix(manque)).withColor(ORANGE));
        }
        zones.add(new Zone(bx, by, BOUTON_L, 20, bulle));
    }

    /**
     * La tuile d'un atout : sa forme et sa couleur disent son état
     * (à venir, prochain, coupé, actif) ; la bulle dit le reste.
     */
    private void dessinerTuile(GuiGraphicsExtractor g, MetiersReseau.Metier m,
                               MetiersReseau.Palier p, boolean achete, int niveau,
                               boolean prochain, int x, int y, double px, double py) {
        boolean debloque = achete && p.niveau() <= niveau;
        String forme;
        int couleur;
        String etat;
        int couleurEtat;
        // "Soon" overrides every other state, even for a perk whose level has been reached.
        if (p.bientot()) {
            // Un atout dont la mécanique n'est pas encore prête.
            forme = "verrou";
            couleur = VERROU;
            etat = tr("bientot_disponible");
            couleurEtat = VERROU;
        } else if (!debloque) {
            forme = prochain ? "prochain" : p.pouvoir() ? "pouvoir_verrou" : "verrou";
            couleur = prochain ? DORE : p.pouvoir() ? VIOLET : VERROU;
            // La bulle dit QUAND il tombe.
            etat = prochain ? tr("etat_prochain", restant(m, p))
                            : tr("etat_debloque_au", p.niveau());
            couleurEtat = prochain ? OR : VERROU;
        } else if (p.desactive()) {
            forme = "coupe";
            couleur = GRIS;
            etat = tr("etat_clic_activer");
            couleurEtat = ORANGE;
        } else {
            forme = p.pouvoir() ? "pouvoir" : "actif";
            couleur = CREME;
            etat = p.desactivable() ? tr("etat_clic_couper") : tr("etat_permanent");
            couleurEtat = VERT;
        }

        if (!blit(g, "b_tuile_" + forme, x, y, TUILE_L, TUILE_H, BLANC)) {
            g.fill(x, y, x + TUILE_L, y + TUILE_H, 0xF0181B21);
            g.outline(x, y, TUILE_L, TUILE_H, couleur);
        }

        boolean cliquable = debloque && p.desactivable() && !p.bientot();
        if (cliquable && px >= x && px < x + TUILE_L && py >= y && py < y + TUILE_H) {
            g.fill(x + 1, y + 1, x + TUILE_L - 1, y + TUILE_H - 1, 0x18FFFFFF);
        }
        // Le prochain atout est encadré d'un bord scintillant à demi transparent.
        if (prochain && !p.bientot()) {
            // Masking with 0x80FFFFFF brings the opaque shimmer down to alpha 0x80, about half.
            g.outline(x, y, TUILE_L, TUILE_H, scintillement() & 0x80FFFFFF);
        }

        // Le niveau du palier, centré au bas de la tuile.
        String label = tr("niv", p.niveau());
        g.text(font, police(label), x + (TUILE_L - largeur(label)) / 2, y + TUILE_H - 12, couleur, false);

        // La bulle : le niveau, la description complète sur plusieurs lignes, l'état.
        List<Component> bulle = new ArrayList<>();
        bulle.add(c("niveau", p.niveau()).withStyle(Style.EMPTY.withColor(m.couleur()).withBold(true)));
        for (FormattedText morceau
                : font.getSplitter().splitLines(p.nom(), 220, Style.EMPTY)) {
            bulle.add(Component.literal(morceau.getString()).withColor(CREME));
        }
        bulle.add(Component.literal(etat).withColor(couleurEtat));
        zones.add(new Zone(x, y, TUILE_L, TUILE_H, bulle));
    }

    /** Un texte dans la grande famille de police. */
    private void grand(GuiGraphicsExtractor g, Component texte, int x, int y, int couleur) {
        g.text(font, police(texte, GRAND), x, y, couleur, false);
    }

    // ---- Les polices du mod (assets/zalvimex/font/) ----

    private static FontDescription famille(String nom) {
        return new FontDescription.Resource(Identifier.fromNamespaceAndPath("zalvimex", nom));
    }

    private static Component police(Component texte) {
        return police(texte, TEXTE);
    }

    /** Pose la famille f partout où le texte n'a pas déjà sa propre police ;
     *  rien si les polices du mod sont absentes. */
    private static Component police(Component texte, FontDescription f) {
        // nunito is static, so it is shared by all instances; it is refreshed in each init.
        if (!nunito) return texte;
        // The text is copied, and only parts still in the default font get the family. Parts with
        // an explicit font keep it.
        return texte.copy().withStyle(s -> s.getFont().equals(FontDescription.DEFAULT)
                ? s.withFont(f) : s);
    }

    private static Component police(String texte) {
        return police(Component.literal(texte));
    }

    private int largeur(String texte) {
        return font.width(police(texte));
    }

    private int largeur(Component texte) {
        return font.width(police(texte));
    }

    /** « Nouveau métier / niveau atteint » : une banderole centrée sous le
     *  bandeau du titre. */
    private void dessinerBanniere(GuiGraphicsExtractor g, String texte, int y, long t) {
        int largeur = largeur(texte) + 24;
        int x = (width - largeur) / 2;
        // Elle s'efface pendant ses 400 dernières millisecondes.
        float reste = (banniereJusqua - t) / 400f;
        // The banner fades over its last 400 ms: with 200 ms left, reste = 0.5 and alpha = 127.
        // Below 8 it is not drawn at all.
        int alpha = (int) (Math.min(1f, reste) * 0xFF);
        if (alpha < 8) return;
        // The fill alpha is 15/16 of the outline's alpha: 255 gives 0xEF.
        g.fill(x, y, x + largeur, y + 14, (alpha * 0xF / 0x10) << 24 | 0x1A1405);
        g.outline(x, y, largeur, 14, alpha << 24 | 0xF5A623);
        g.centeredText(font, police(texte), x + largeur / 2, y + 3, alpha << 24 | 0xFFD27A);
    }

    // ---- les illustrations (textures) ----

    private static Identifier id(String nom) {
        return Identifier.fromNamespaceAndPath("zalvimex", "textures/metiers/" + nom + ".png");
    }

    /** L'illustration est-elle dans les ressources ? (vérifié une fois, puis gardé). */
    private boolean image(String nom) {
        // Each answer is kept for the life of this screen, so a texture added later is only seen
        // by a new screen.
        return images.computeIfAbsent(nom,
                n -> minecraft.getResourceManager().getResource(id(n)).isPresent());
    }

    /** Dessine l'illustration si elle existe ; sinon false, et l'appelant
     *  dessine au trait. */
    private boolean blit(GuiGraphicsExtractor g, String nom, int x, int y, int l, int h, int couleur) {
        if (!image(nom)) return false;
        g.blit(RenderPipelines.GUI_TEXTURED, id(nom), x, y, 0f, 0f, l, h, l, h, couleur);
        return true;
    }

    /** Ce qu'il reste avant le palier : l'XP s'il est au niveau suivant, sinon
     *  le nombre de niveaux. */
    private String restant(MetiersReseau.Metier m, MetiersReseau.Palier p) {
        // For the very next level, the remaining XP is shown. Otherwise the remaining number of
        // levels is shown: level 12 toward a tier at 15 gives 3.
        if (p.niveau() == m.niveau() + 1) {
            return tr("encore_xp", nombre(m.suivant() - m.xp()));
        }
        int n = p.niveau() - m.niveau();
        return tr(n > 1 ? "encore_niveaux" : "encore_niveau", n);
    }

    /** Composant traduit, rendu à plat. */
    private static String tr(String cle, Object... args) {
        return c(cle, args).getString();
    }

    private static MutableComponent c(String cle, Object... args) {
        return Component.translatable("terranovatoolbar.metiers." + cle, args);
    }

    /** Le titre du POUVOIR d'un palier : le texte entre « » ou “” de son nom ;
     *  à défaut, son nom court. */
    private static String titrePouvoir(MetiersReseau.Palier p) {
        // Guillemets are tried before curly quotes, and the first pair found in order wins.
        // "«Saut»" gives "Saut".
        for (char[] g : new char[][]{{'«', '»'}, {'“', '”'}}) {
            int a = p.nom().indexOf(g[0]), b = p.nom().indexOf(g[1]);
            if (a >= 0 && b > a) return p.nom().substring(a + 1, b).trim();
        }
        return court(p.nom());
    }

    /** Le nom coupé avant sa description (« : », « ( », « ; »), si celle-ci
     *  commence au moins au 8e caractère. */
    private static String court(String nom) {
        // The cut is made at the earliest separator that starts at index 8 or later. "Prospection
        // : trouve" becomes "Prospection", while "Mineur : x" stays whole because its separator is
        // at index 6.
        int coupe = nom.length();
        for (String s : new String[]{" : ", ": ", " (", " ; ", "; "}) {
            int i = nom.indexOf(s);
            if (i >= 8 && i < coupe) coupe = i;
        }
        return nom.substring(0, coupe).trim();
    }

    /** Coupe un texte à une largeur donnée, terminé par des points de suspension. */
    private String couper(String texte, int largeur) {
        return couper(texte, largeur, TEXTE);
    }

    private String couper(String texte, int largeur, FontDescription f) {
        // Text that fits is returned unchanged. Otherwise characters are dropped from the end
        // until the text plus "…" fits. If nothing fits, the result is just "…".
        if (font.width(police(Component.literal(texte), f)) <= largeur) return texte;
        String debut = texte;
        while (!debut.isEmpty()
                && font.width(police(Component.literal(debut + "…"), f)) > largeur) {
            debut = debut.substring(0, debut.length() - 1);
        }
        return debut.stripTrailing() + "…";
    }

    /** Le rang d'un niveau (par dizaine, plafonné à 5), traduit. */
    static String rang(int niveau) {
        // The rank is the level divided by 10, capped at 5: level 37 gives rang.3, and every level
        // from 50 up gives rang.5.
        return tr("rang." + Math.min(5, niveau / 10));
    }

    /** Un nombre avec séparateur de milliers (espace insécable en français). */
    private static String nombre(double v) {
        // The value is floored first: 1234.9 prints as "1 234". Depending on the JDK, the French
        // grouping separator can be U+202F; it is turned into U+00A0 so the output is the same
        // either way.
        return String.format(ZalvimexToolbar.francais() ? Locale.FRANCE : Locale.US,
                "%,d", (long) Math.floor(v)).replace('\u202F', '\u00A0');
    }

    /** La couleur du scintillement : oscille entre l'or et l'or clair, sur une
     *  période d'environ 1,6 s. */
    static int scintillement() {
        // sin(t / 250) repeats every 2π × 250 ≈ 1571 ms, and f stays within 0..1.
        float f = (float) (0.5 + 0.5 * Math.sin(System.currentTimeMillis() / 250.0));
        return melanger(OR, OR_CLAIR, f);
    }

    /** Mélange linéaire de deux couleurs RGB, opaque (f = 0 → a, f = 1 → b). */
    static int melanger(int a, int b, float f) {
        // Each channel is mixed separately, and the result is always forced opaque, whatever the
        // inputs' alpha.
        int r = (int) (((a >> 16) & 0xFF) * (1 - f) + ((b >> 16) & 0xFF) * f);
        int v = (int) (((a >> 8) & 0xFF) * (1 - f) + ((b >> 8) & 0xFF) * f);
        int bl = (int) ((a & 0xFF) * (1 - f) + (b & 0xFF) * f);
        return 0xFF000000 | (r << 16) | (v << 8) | bl;
    }

    /** Éclaircit une couleur vers le blanc (f = 0 : intacte). */
    static int eclaircir(int c, float f) {
        return melanger(c, BLANC, f);
    }

    /** Assombrit une couleur vers le noir : f est la part de couleur gardée. */
    static int assombrir(int c, float f) {
        // f = 0.25 keeps a quarter of each channel: a channel of 184 becomes 46.
        return melanger(c, 0xFF000000, 1f - f);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this screen is open.
        return false;
    }
}
