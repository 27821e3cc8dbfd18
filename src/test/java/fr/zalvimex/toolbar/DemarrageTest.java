/*
 * Checks that one start registers the expected number of listeners on each Fabric client event,
 * the three quick-home key mappings in order, and a mixin config listing three accessors. The
 * counts are exact, so adding or removing a listener in the start code makes this test fail until
 * the numbers here change.
 */
package fr.zalvimex.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

import org.junit.jupiter.api.Test;

class DemarrageTest {

    @Test
    void leDemarrageBrancheChaquePartie() throws Exception {
        // Empties the config folder, then runs the start that registers the listeners counted
        // below.
        Jeu.demarrer();
        // Inventory column and dark pack; rename, biomes, wheel and quick keys; homes reply; update notice.
        assertEquals(2, ScreenEvents.AFTER_INIT.ecouteurs().size());
        assertEquals(4, ClientTickEvents.END_CLIENT_TICK.ecouteurs().size());
        assertEquals(1, ClientReceiveMessageEvents.ALLOW_GAME.ecouteurs().size());
        assertEquals(1, ClientPlayConnectionEvents.JOIN.ecouteurs().size());
        assertEquals(1, ItemTooltipCallback.EVENT.ecouteurs().size());
        // The autumn chestplate and both animated armours.
        assertEquals(3, LivingEntityRenderLayerRegistrationCallback.EVENT.ecouteurs().size());
        // Home key names in the order of TOUCHES_HOMES, so index 0 is quick home 1; other tests
        // bind keys by these indexes.
        assertEquals(List.of("key.terranovatoolbar.home_1", "key.terranovatoolbar.home_2", "key.terranovatoolbar.home_3"),
                Raccourcis.TOUCHES_HOMES.stream().map(k -> k.getName()).toList());

        // Reads the mixin config from the test classpath as UTF-8 JSON.
        var config = JsonParser.parseReader(new InputStreamReader(
                getClass().getResourceAsStream("/terranovatoolbar.mixins.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("fr.zalvimex.toolbar.mixin", config.get("package").getAsString());
        // The list comparison also checks order, so reordering the client array fails the test.
        assertEquals(List.of("AbstractContainerScreenAccessor", "DialogScreenAccessor", "HudAccessor"),
                config.getAsJsonArray("client").asList().stream().map(e -> e.getAsString()).toList());
    }
}
