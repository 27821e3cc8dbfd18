package fr.zalvimex.toolbar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.SemanticVersion;
import net.fabricmc.loader.api.Version;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;

/**
 * Vérifie au démarrage du jeu, sur un fil en arrière-plan, si une version plus récente du mod est
 * publiée sur CurseForge, en interrogeant l'API cfwidget. Si une version plus récente existe pour la
 * version de Minecraft utilisée, le joueur en est averti dans le chat à chaque connexion à un serveur.
 * En cas d'échec (hors-ligne, API injoignable), rien ne se passe.
 */
final class VerificationMiseAJour {

    private static final String PAGE = "https://www.curseforge.com/minecraft/mc-mods/zalvimex-toolbar";
    private static final String API = "https://api.cfwidget.com/minecraft/mc-mods/zalvimex-toolbar";
    /** zalvimex-toolbar-<version>.jar tel que publié dans la liste des fichiers de l'API. */
    private static final Pattern NOM_FICHIER = Pattern.compile("zalvimex-toolbar-(\\d+(?:\\.\\d+)*)\\.jar");

    /** Null tant qu'on ne sait pas (pas encore vérifié, hors-ligne…) ou si l'on est déjà sur la dernière. */
    private static volatile String nouvelleVersion;

    private VerificationMiseAJour() {}

    static void enregistrer() {
        Thread fil = new Thread(VerificationMiseAJour::verifier, "terranovatoolbar-maj");
        // A daemon thread, so a slow request never keeps the game from exiting.
        fil.setDaemon(true);
        fil.start();
        // À chaque connexion, le joueur est averti si une nouvelle version a été trouvée.
        ClientPlayConnectionEvents.JOIN.register((ecouteur, envoi, client) -> {
            // Read once, so the null check and the message use the same value.
            String version = nouvelleVersion;
            // The check may still be running at the first join; that join shows nothing, later
            // joins show the message.
            if (version != null && client.player != null) {
                client.player.sendSystemMessage(message(version));
            }
        });
    }

    private static Component message(String version) {
        Component lien = Component.translatable("terranovatoolbar.maj.lien")
            .withStyle(style -> style
                .withColor(ChatFormatting.AQUA)
                .withUnderlined(true)
                .withClickEvent(new ClickEvent.OpenUrl(URI.create(PAGE)))
                .withHoverEvent(new HoverEvent.ShowText(Component.literal(PAGE))));
        return Component.translatable("terranovatoolbar.maj.disponible",
                version, versionInstallee().getFriendlyString(), lien)
            .withStyle(ChatFormatting.GOLD);
    }

    private static Version versionInstallee() {
        return FabricLoader.getInstance().getModContainer("terranovatoolbar").orElseThrow()
            .getMetadata().getVersion();
    }

    private static void verifier() {
        try {
            // Gives up after 10 s to connect and 15 s for the reply. Either case lands in the
            // generic catch.
            HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();
            HttpRequest requete = HttpRequest.newBuilder(URI.create(API))
                .timeout(Duration.ofSeconds(15))
                .header("User-Agent", "ZalvimexToolbar/" + versionInstallee().getFriendlyString())
                .build();
            HttpResponse<String> reponse = client.send(requete, HttpResponse.BodyHandlers.ofString());
            // Any status other than 200 leaves nouvelleVersion null.
            if (reponse.statusCode() != 200) {
                ZalvimexToolbar.LOGGER.info("Vérification de mise à jour : CurseForge a répondu {}", reponse.statusCode());
                return;
            }
            JsonObject page = JsonParser.parseString(reponse.body()).getAsJsonObject();

            // Plus récente version publiée compatible avec la version de Minecraft installée.
            String minecraft = FabricLoader.getInstance().getModContainer("minecraft").orElseThrow()
                .getMetadata().getVersion().getFriendlyString();

            SemanticVersion plusRecente = null;
            for (JsonElement element : page.getAsJsonArray("files")) {
                JsonObject fichier = element.getAsJsonObject();
                // Seules les versions « release » comptent.
                if (!"release".equals(fichier.get("type").getAsString())) {
                    continue;
                }
                // Le fichier doit viser la version de Minecraft installée.
                if (!contient(fichier, minecraft)) {
                    continue;
                }
                // matches() needs the whole name. For example, "zalvimex-toolbar-1.4.2.jar"
                // yields "1.4.2", and a name with an extra suffix is skipped.
                Matcher nom = NOM_FICHIER.matcher(fichier.get("name").getAsString());
                if (!nom.matches()) {
                    continue;
                }
                // The pattern only lets digits separated by dots through, so the parse has a
                // well-formed input.
                SemanticVersion version = SemanticVersion.parse(nom.group(1));
                // Compares numerically, part by part: 1.10 is newer than 1.9.
                if (plusRecente == null || version.compareTo(plusRecente) > 0) {
                    plusRecente = version;
                }
            }

            // Equal or older versions leave nouvelleVersion null, so no message is shown.
            if (plusRecente != null && plusRecente.compareTo(versionInstallee()) > 0) {
                nouvelleVersion = plusRecente.getFriendlyString();
                ZalvimexToolbar.LOGGER.info("Nouvelle version de Zalvimex Toolbar disponible : {}", nouvelleVersion);
            }
        } catch (InterruptedException ignore) {
            // Restores the interrupt flag; the check simply ends.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            // Any other failure, including malformed JSON or a missing field, is only logged, and
            // nouvelleVersion stays null.
            ZalvimexToolbar.LOGGER.info("Vérification de mise à jour impossible : {}", e.toString());
        }
    }

    /**
     * La version de Minecraft installée figure-t-elle dans la liste du fichier ? Un préfixe suffit :
     * entrée de liste « 26.1 », version installée « 26.1.2 ».
     */
    private static boolean contient(JsonObject fichier, String minecraft) {
        for (JsonElement version : fichier.getAsJsonArray("versions")) {
            String v = version.getAsString();
            // The dot keeps prefixes on part boundaries: "26.1" matches "26.1.2" but not "26.10".
            if (minecraft.equals(v) || minecraft.startsWith(v + ".")) {
                return true;
            }
        }
        return false;
    }
}
