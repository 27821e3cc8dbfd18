package fr.zalvimex.toolbar;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.loader.impl.Main;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;

/** Starts the mod through the host stand-in (once per test JVM) and plays the server. */
final class Jeu {
    static final Minecraft MC = Minecraft.getInstance();

    private Jeu() {}

    /** A fresh config folder, then the start as Fabric does it. */
    static void demarrer() throws Exception {
        viderConfig();
        Main.demarrer();
    }

    static void viderConfig() throws IOException {
        Path config = Path.of("config");
        if (Files.exists(config)) {
            try (Stream<Path> s = Files.walk(config)) {
                for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
            }
        }
    }

    /** Joins a server of its own, so the per-server files of one test don't reach another. */
    static ClientPacketListener rejoindre(String ip) {
        MC.gui.setScreen(null);
        MC.gui.chat.clear();
        return MC.rejoindre(ip);
    }

    static ClientPacketListener serveur() {
        return MC.getConnection();
    }

    static List<String> commandes() {
        return serveur().commandes;
    }

    static Screen ecran() {
        return MC.gui.screen();
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) MC.tick();
    }

    /** The widgets of the open screen whose label or tooltip reads this text. */
    static List<AbstractWidget> widgets(String texte) {
        return ecran().children().stream().filter(w -> w.getMessage().getString().equals(texte)
                || w.getTooltip() != null && w.getTooltip().message().getString().equals(texte)).toList();
    }

    static AbstractWidget widget(String texte) {
        List<AbstractWidget> w = widgets(texte);
        if (w.isEmpty()) throw new AssertionError("No widget \"" + texte + "\" on " + ecran());
        return w.getFirst();
    }

    static void cliquer(String texte) {
        cliquer(widget(texte));
    }

    static void cliquer(AbstractWidget w) {
        MC.cliquer(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0);
    }

    /** The homes listed on the open screen, top to bottom. */
    static List<String> homesAffichees() {
        return ecran().children().stream().filter(w -> w.getClass().getSimpleName().equals("BoutonHome"))
                .map(w -> w.getMessage().getString()).toList();
    }

    /** A /homes reply built as the server's: per home "name x y z world", a /home click and a Pos/World hover. */
    static Component reponseHomes(String... homes) {
        MutableComponent m = Component.literal("Homes: ");
        for (String h : homes) {
            String[] p = h.split(" ");
            m.append(Component.literal(p[0] + " ").withStyle(s -> s
                    .withClickEvent(new ClickEvent.RunCommand("/home " + p[0]))
                    .withHoverEvent(new HoverEvent.ShowText(Component.literal(
                            "Pos: " + p[1] + " " + p[2] + " " + p[3] + "\nWorld: " + p[4])))));
        }
        return m;
    }

    /** Asks for the homes, answers as the server, and returns the list that opens. */
    static EcranHomes ouvrirHomes(String... homes) {
        LecteurHomes.demander();
        serveur().recevoirMessage(reponseHomes(homes), false);
        ticks(1);
        return (EcranHomes) ecran();
    }
}
