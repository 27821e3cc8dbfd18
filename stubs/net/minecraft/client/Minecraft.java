// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

/**
 * The game client. Besides what the mod calls, it has what a run needs to play the game: tick,
 * draw a frame, click, scroll, drag, type, press keys, join a server, draw the players.
 */
public class Minecraft {
    /** GUI size, in scaled pixels. */
    public static final int LARGEUR = 480;
    public static final int HAUTEUR = 270;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    public LocalPlayer player;
    public ClientLevel level;
    private final Queue<Runnable> taches = new ConcurrentLinkedQueue<>();
    private final ResourceManager ressources = new ResourceManager();
    private final LanguageManager langues = new LanguageManager(ressources);
    private final SoundManager sons = new SoundManager();
    private ClientPacketListener connection;
    private ServerData serveur;
    private boolean maj;
    private AvatarRenderer avatars;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable tache) {
        taches.add(tache);
    }

    public LanguageManager getLanguageManager() {
        if (langues.getSelected() == null) langues.setSelected("en_us");
        return langues;
    }

    public ServerData getCurrentServer() {
        return serveur;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public boolean hasShiftDown() {
        return maj;
    }

    public ResourceManager getResourceManager() {
        return ressources;
    }

    public SoundManager getSoundManager() {
        return sons;
    }

    // ---- What a run does ----

    /** Run: Shift held or released. */
    public void setShiftDown(boolean maj) {
        this.maj = maj;
    }

    /** Run: joins a server (ip), in a fresh level, and signals the join. */
    public ClientPacketListener rejoindre(String ip) {
        getLanguageManager();
        serveur = ip == null ? null : new ServerData(ip);
        connection = new ClientPacketListener();
        level = new ClientLevel();
        player = new LocalPlayer(connection);
        level.joueurs.add(player);
        ClientPlayConnectionEvents.JOIN.ecouteurs().forEach(e -> e.onPlayReady(connection, connection, this));
        return connection;
    }

    /** Run: one client tick: queued tasks, screen, overlay, players, then the end-of-tick listeners. */
    public void tick() {
        for (Runnable t; (t = taches.poll()) != null; ) t.run();
        Screen ecran = gui.screen();
        if (ecran != null) ecran.tick();
        gui.hud.tick();
        if (level != null) level.joueurs.forEach(p -> p.tickCount++);
        ClientTickEvents.END_CLIENT_TICK.ecouteurs().forEach(e -> e.onEndTick(this));
    }

    /** Run: draws a frame of the open screen with the mouse there, and returns what was drawn. */
    public GuiGraphicsExtractor image(int mx, int my) {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor();
        Screen ecran = gui.screen();
        if (ecran != null) {
            ecran.fabricAvantRendu().ecouteurs().forEach(e -> e.beforeExtract(ecran, g, mx, my, 0f));
            ecran.extractBackground(g, mx, my, 0f);
            ecran.extractRenderState(g, mx, my, 0f);
        }
        return g;
    }

    /** Run: a left click (press and release) on the open screen. */
    public void cliquer(double mx, double my) {
        Screen ecran = gui.screen();
        MouseButtonEvent e = new MouseButtonEvent(mx, my, 0);
        if (ecran != null) ecran.mouseClicked(e, false);
        if (gui.screen() != null) gui.screen().mouseReleased(e);
    }

    /** Run: the mouse wheel on the open screen; positive is up. */
    public void defiler(double mx, double my, double crans) {
        if (gui.screen() != null) gui.screen().mouseScrolled(mx, my, 0, crans);
    }

    /** Run: presses at one point, drags to another, releases. */
    public void glisser(double mx, double my, double versX, double versY) {
        Screen ecran = gui.screen();
        ecran.mouseClicked(new MouseButtonEvent(mx, my, 0), false);
        ecran.mouseDragged(new MouseButtonEvent(versX, versY, 0), versX - mx, versY - my);
        ecran.mouseReleased(new MouseButtonEvent(versX, versY, 0));
    }

    /** Run: types text into the open screen. */
    public void taper(String texte) {
        for (char c : texte.toCharArray()) {
            if (gui.screen() != null) gui.screen().charTyped(c);
        }
    }

    /** Run: presses a key (GLFW code): to the open screen, else to the key mappings. */
    public void appuyer(int touche) {
        Screen ecran = gui.screen();
        if (ecran == null) {
            KeyMapping.clic(touche);
            return;
        }
        KeyEvent e = new KeyEvent(touche, 0, 0);
        ecran.keyPressed(e);
        ecran.fabricApresTouche().ecouteurs().forEach(l -> l.afterKeyPress(ecran, e));
    }

    /** Builds the entity renderers, as a resource load does, with the layers mods register. */
    public void chargerRendus() {
        avatars = new AvatarRenderer();
        LivingEntityRenderLayerRegistrationCallback.EVENT.ecouteurs().forEach(e -> e.registerRenderLayers(
                EntityType.PLAYER, avatars, avatars::addLayer, new EntityRendererProvider.Context()));
    }

    /** Run: draws the level's players once all their layers have submitted, and returns what was drawn. */
    public SubmitNodeCollector dessinerJoueurs(float partialTick) {
        SubmitNodeCollector c = new SubmitNodeCollector();
        for (Player p : new ArrayList<>(level.joueurs)) avatars.dessiner(p, partialTick, c);
        c.dessiner();
        return c;
    }

}
