// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.network.chat;

import java.util.Optional;

/** Text made of styled pieces. */
public interface FormattedText {

    <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style style);

    /** The plain text of every piece, in order. */
    default String getString() {
        StringBuilder sb = new StringBuilder();
        visit((style, texte) -> {
            sb.append(texte);
            return Optional.empty();
        }, Style.EMPTY);
        return sb.toString();
    }

    static FormattedText of(String texte) {
        return Component.literal(texte);
    }

    interface StyledContentConsumer<T> {
        Optional<T> accept(Style style, String texte);
    }
}
