// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft;

/** Named chat colours. */
public enum ChatFormatting {
    DARK_GRAY(0x555555), GRAY(0xAAAAAA), GOLD(0xFFAA00), AQUA(0x55FFFF);

    private final int couleur;

    ChatFormatting(int couleur) {
        this.couleur = couleur;
    }

    public Integer getColor() {
        return couleur;
    }
}
