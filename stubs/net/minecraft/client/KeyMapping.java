// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** A named action bound to a key. Presses outside any screen count as clicks, read by consumeClick. */
public class KeyMapping {
    /** The mappings of the controls screen (registered). */
    static final List<KeyMapping> ENREGISTREES = new ArrayList<>();

    private final String nom;
    private InputConstants.Key touche;
    private int clics;

    public KeyMapping(String nom, InputConstants.Type type, int code, Category categorie) {
        this.nom = nom;
        this.touche = type.getOrCreate(code);
    }

    public String getName() {
        return nom;
    }

    public boolean isUnbound() {
        return touche.equals(InputConstants.UNKNOWN);
    }

    /** The bound key's name: the letter or digit, else its code. */
    public Component getTranslatedKeyMessage() {
        int c = touche.getValue();
        return Component.literal(c >= '0' && c <= 'Z' ? String.valueOf((char) c) : "#" + c);
    }

    public boolean matches(KeyEvent e) {
        return !isUnbound() && e.key() == touche.getValue();
    }

    public boolean consumeClick() {
        if (clics == 0) return false;
        clics--;
        return true;
    }

    /** Run: the player binds this action to a key in the controls screen. */
    public void setKey(InputConstants.Key touche) {
        this.touche = touche;
    }

    /** Registered, as the options do with every mapping a mod adds. */
    public static void enregistrer(KeyMapping m) {
        ENREGISTREES.add(m);
    }

    /** A press with no screen open: every registered mapping on that key gets a click. */
    static void clic(int code) {
        for (KeyMapping m : ENREGISTREES) {
            if (!m.isUnbound() && m.touche.getValue() == code) m.clics++;
        }
    }

    /** A category of the controls screen; its name is key.category.<namespace>.<path>. */
    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
