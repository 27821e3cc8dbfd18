package fr.zalvimex.toolbar;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Description d'une home lue depuis la réponse à /homes.
 *
 * @param nom    nom donné à la home
 * @param position coordonnées "x y z" telles qu'affichées par le serveur
 * @param monde  clé de la dimension contenant la home
 */
public record Home(String nom, String position, String monde) {

    /** Icône de la dimension : netherrack, pierre de l'End, ou boussole par défaut. */
    public ItemStack iconeDimension() {
        // "nether" is tested before "end" and matching is by substring, so any key containing
        // "end" gets end stone.
        if (monde.contains("nether")) return new ItemStack(Items.NETHERRACK);
        if (monde.contains("end")) return new ItemStack(Items.END_STONE);
        return new ItemStack(Items.COMPASS);
    }

    /**
     * Nom lisible du monde, traduit pour les dimensions vanilla ; tout autre
     * monde reste affiché tel quel.
     */
    public String nomMonde() {
        // Same test order as iconeDimension; an unknown key, including an empty one, is returned
        // unchanged.
        if (monde.contains("nether")) return Component.translatable("terranovatoolbar.monde.nether").getString();
        if (monde.contains("end")) return Component.translatable("terranovatoolbar.monde.end").getString();
        if (monde.contains("overworld")) return Component.translatable("terranovatoolbar.monde.overworld").getString();
        return monde;
    }

    /** Position sous forme de bloc, ou null si les coordonnées ne sont pas lisibles. */
    public BlockPos blockPos() {
        // Same "x y z" format as GestionHomes.renommer; containing floors each value, e.g. "-0.5
        // 64 10.7" gives (-1, 64, 10).
        String[] coords = position.split(" ");
        if (coords.length != 3) return null;
        try {
            return BlockPos.containing(
                    Double.parseDouble(coords[0]),
                    Double.parseDouble(coords[1]),
                    Double.parseDouble(coords[2]));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
