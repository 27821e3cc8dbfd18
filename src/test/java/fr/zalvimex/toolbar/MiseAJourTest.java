/*
 * Tests the update check end to end without the real network. keytool makes a certificate for the
 * API's host, and that key becomes the default TLS context. A loopback proxy thread then answers
 * CONNECT tunnels with TLS and serves a JSON file list. The volatile fichiers and statut are
 * shared with that thread, so each phase of the test can change the answer. verifier resets the
 * result by reflection and reruns the check, and the chat after a join shows whether an update was
 * announced.
 */
package fr.zalvimex.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The check runs as it is, its HTTPS request sent through a proxy on loopback (the JDK's
 * https.proxyHost setting) that answers the tunnel with TLS for the API's host.
 */
class MiseAJourTest {
    /**
     * The certificate's CN and SAN, and the only CONNECT target the proxy serves.
     */
    private static final String HOTE = "api.cfwidget.com";
    /**
     * Written by the test thread and read by the proxy thread; servir also sets it to 404 on a
     * wrong path, and it stays at 404.
     */
    private static volatile int statut = 200;
    private static volatile String fichiers;
    private static int port;

    private static String fichier(String nom, String type, String minecraft) {
        return "{\"name\":\"" + nom + "\",\"type\":\"" + type + "\",\"versions\":[\"" + minecraft + "\",\"Fabric\"]}";
    }

    @BeforeAll
    static void demarrer() throws Exception {
        Path magasin = Files.createTempDirectory("maj").resolve("api.p12");
        // The keytool of the running JDK; the SAN matches HOTE, so hostname checks on the tunnel
        // pass.
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "api", "-keyalg", "RSA", "-dname", "CN=" + HOTE, "-ext", "SAN=dns:" + HOTE,
                "-validity", "2", "-keystore", magasin.toString(), "-storetype", "PKCS12", "-storepass", "secret")
                .redirectErrorStream(true).start();
        // Draining the output keeps the process from blocking on a full pipe before waitFor.
        keytool.getInputStream().transferTo(OutputStream.nullOutputStream());
        assertEquals(0, keytool.waitFor());
        // One keystore gives both the key and the trust, so the client trusts exactly this
        // certificate.
        KeyStore cles = KeyStore.getInstance(magasin.toFile(), "secret".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(cles, "secret".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(cles);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // Connections that use the default context now trust the generated certificate.
        SSLContext.setDefault(tls);

        // Port 0 picks a free port, and the socket is bound to loopback only.
        ServerSocket proxy = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        port = proxy.getLocalPort();
        // Connections are served one at a time; a stream that ends early makes readLine return
        // null, and the catch ignores the failure that follows.
        Thread fil = new Thread(() -> {
            while (true) {
                try (Socket s = proxy.accept()) {
                    servir(s, tls);
                } catch (Exception e) {
                    // The next request gets a new connection.
                }
            }
        });
        // A daemon thread, so the endless accept loop does not keep the JVM alive.
        fil.setDaemon(true);
        fil.start();
        // The JDK sends HTTPS through this proxy by way of CONNECT.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));

        // Only 1.2.0 should be announced: 9.0.0 is a beta, 8.0.0 is for another Minecraft and
        // 1.1.0 is older.
        fichiers = String.join(",", fichier("zalvimex-toolbar-1.2.0.jar", "release", "26.1"),
                fichier("zalvimex-toolbar-9.0.0.jar", "beta", "26.1"),
                fichier("zalvimex-toolbar-8.0.0.jar", "release", "1.21.10"),
                fichier("zalvimex-toolbar-1.1.0.jar", "release", "26.1"));
        // Started last, once the proxy and the TLS default are in place.
        Jeu.demarrer();
    }

    /** The tunnel to the API's host, then its answer: the file list, or the status set. */
    private static void servir(Socket s, SSLContext tls) throws Exception {
        // ISO-8859-1 maps each byte to one char, which is enough for HTTP header lines.
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
        String connect = in.readLine();
        while (!in.readLine().isEmpty()) {
        }
        // Any other target gets no reply, and try-with-resources closes the socket.
        if (!connect.startsWith("CONNECT " + HOTE + ":443 ")) return;
        s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        // Wraps the tunnelled socket in TLS as the server; autoClose true also closes the
        // underlying socket.
        SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, HOTE, 443, true);
        ssl.setUseClientMode(false);
        BufferedReader requete = new BufferedReader(new InputStreamReader(ssl.getInputStream(), StandardCharsets.ISO_8859_1));
        String ligne = requete.readLine();
        while (!requete.readLine().isEmpty()) {
        }
        // Content-Length counts the UTF-8 bytes, not the chars.
        byte[] corps = ("{\"title\":\"Zalvimex Toolbar\",\"files\":[" + fichiers + "]}").getBytes(StandardCharsets.UTF_8);
        if (!ligne.startsWith("GET /minecraft/mc-mods/zalvimex-toolbar ")) statut = 404;
        // The reason phrase is arbitrary; Connection: close makes the closed socket end the body.
        ssl.getOutputStream().write(("HTTP/1.1 " + statut + " X\r\nContent-Type: application/json\r\nContent-Length: "
                + corps.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        ssl.getOutputStream().write(corps);
        ssl.close();
    }

    /** The chat after a join. */
    private static List<Component> rejoindre() {
        Jeu.rejoindre("maj.test");
        // A copy, so later changes to the chat do not alter the returned list.
        return new ArrayList<>(Jeu.MC.gui.chat);
    }

    /** Runs the check again, from scratch. */
    private static void verifier() throws Exception {
        // Clears the private static result so an earlier find does not linger, then calls the
        // check directly on this thread.
        Field version = VerificationMiseAJour.class.getDeclaredField("nouvelleVersion");
        version.setAccessible(true);
        version.set(null, null);
        Method verifier = VerificationMiseAJour.class.getDeclaredMethod("verifier");
        verifier.setAccessible(true);
        verifier.invoke(null);
    }

    @Test
    void uneVersionPlusRecentePourCeMinecraftSAnnonceAChaqueConnexion() throws Exception {
        List<Component> chat = rejoindre();
        // Polls for up to 100 × 100 ms, about ten seconds, for the check started with the game to
        // finish.
        for (int i = 0; i < 100 && chat.isEmpty(); i++) {
            Thread.sleep(100);
            chat = rejoindre();
        }
        assertEquals(List.of("Zalvimex Toolbar 1.2.0 is available (you have 1.0.0): download"),
                chat.stream().map(Component::getString).toList());
        List<ClickEvent> clics = new ArrayList<>();
        // Walks every styled part of the message and collects each click event; returning empty
        // keeps the walk going.
        chat.getFirst().visit((style, texte) -> {
            if (style.getClickEvent() != null) clics.add(style.getClickEvent());
            return Optional.empty();
        }, net.minecraft.network.chat.Style.EMPTY);
        assertEquals(List.of(new ClickEvent.OpenUrl(URI.create("https://www.curseforge.com/minecraft/mc-mods/zalvimex-toolbar"))), clics);
        // The same announcement comes back on the next join.
        assertEquals(1, rejoindre().size());

        // Older, beta or for another Minecraft: nothing.
        fichiers = String.join(",", fichier("zalvimex-toolbar-0.9.0.jar", "release", "26.1"),
                fichier("zalvimex-toolbar-2.0.0.jar", "beta", "26.1"), fichier("zalvimex-toolbar-2.0.0.jar", "release", "26.10"));
        verifier();
        assertTrue(rejoindre().isEmpty());
        // Another status, or no API: nothing, and nothing fails.
        fichiers = fichier("zalvimex-toolbar-2.0.0.jar", "release", "26.1");
        statut = 503;
        verifier();
        assertTrue(rejoindre().isEmpty());
        // Points the proxy at port 9, where this test runs no server.
        System.setProperty("https.proxyPort", "9");
        // The status is back to 200, so only the unreachable proxy explains the silence.
        statut = 200;
        verifier();
        assertTrue(rejoindre().isEmpty());
    }
}
