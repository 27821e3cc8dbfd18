// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.network.chat;

import java.util.List;

/** Chat text: literal or translated contents, a style, and siblings that inherit it. */
public interface Component extends FormattedText {

    Style getStyle();

    List<Component> getSiblings();

    /** A copy with its own style and sibling list. */
    MutableComponent copy();

    static MutableComponent literal(String texte) {
        return new MutableComponent(texte, null, null, new Object[0]);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String cle, Object... args) {
        return new MutableComponent(null, cle, null, args);
    }

    static MutableComponent translatableWithFallback(String cle, String secours, Object... args) {
        return new MutableComponent(null, cle, secours, args);
    }
}
