// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** A component whose style and siblings can be changed. Translations are resolved at each visit. */
public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");

    private final String litteral;
    private final String cle;
    private final String secours;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String litteral, String cle, String secours, Object[] args) {
        this.litteral = litteral;
        this.cle = cle;
        this.secours = secours;
        this.args = args;
    }

    /** The translation key, or null for literal text. */
    public String getKey() {
        return cle;
    }

    public Object[] getArgs() {
        return args;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent c = new MutableComponent(litteral, cle, secours, args);
        c.style = style;
        c.siblings.addAll(siblings);
        return c;
    }

    public MutableComponent setStyle(Style s) {
        style = s;
        return this;
    }

    public MutableComponent append(Component c) {
        siblings.add(c);
        return this;
    }

    public MutableComponent append(String texte) {
        return append(Component.literal(texte));
    }

    public MutableComponent withStyle(Style s) {
        return setStyle(s.applyTo(style));
    }

    public MutableComponent withStyle(ChatFormatting f) {
        return setStyle(style.applyFormat(f));
    }

    public MutableComponent withStyle(UnaryOperator<Style> f) {
        return setStyle(f.apply(style));
    }

    public MutableComponent withColor(int rgb) {
        return setStyle(style.withColor(rgb));
    }

    @Override
    public <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parent) {
        Style fusion = style.applyTo(parent);
        Optional<T> r = cle == null ? consumer.accept(fusion, litteral) : visiterTraduction(consumer, fusion);
        if (r.isPresent()) return r;
        for (Component s : siblings) {
            r = s.visit(consumer, fusion);
            if (r.isPresent()) return r;
        }
        return Optional.empty();
    }

    /** The translated pattern, split into its literal runs and its arguments (%s, %1$s, %%). */
    private <T> Optional<T> visiterTraduction(StyledContentConsumer<T> consumer, Style fusion) {
        Language langue = Language.getInstance();
        String modele = langue.has(cle) ? langue.getOrDefault(cle, cle) : secours != null ? secours : cle;
        Matcher m = FORMAT.matcher(modele);
        int fin = 0;
        int suivant = 0;
        while (m.find()) {
            Optional<T> r = texte(consumer, fusion, modele.substring(fin, m.start()));
            if (r.isPresent()) return r;
            fin = m.end();
            // In this stub, any letter after % is taken as an argument, and an index outside args
            // gives empty text. Minecraft accepts only %s and %%, and for any other letter or an
            // index out of range it shows the whole pattern unformatted.
            if (m.group(2).equals("%")) {
                r = texte(consumer, fusion, "%");
            } else {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : suivant++;
                Object arg = i >= 0 && i < args.length ? args[i] : "";
                r = arg instanceof Component c ? c.visit(consumer, fusion) : texte(consumer, fusion, String.valueOf(arg));
            }
            if (r.isPresent()) return r;
        }
        return texte(consumer, fusion, modele.substring(fin));
    }

    private static <T> Optional<T> texte(StyledContentConsumer<T> consumer, Style style, String texte) {
        return texte.isEmpty() ? Optional.empty() : consumer.accept(style, texte);
    }

    @Override
    public String toString() {
        return getString();
    }
}
