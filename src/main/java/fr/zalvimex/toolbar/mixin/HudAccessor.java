package fr.zalvimex.toolbar.mixin;

import net.minecraft.client.gui.Hud;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Le titre affiché au centre de l'écran et le temps qu'il lui reste. */
@Mixin(Hud.class)
public interface HudAccessor {

    @Accessor("title")
    Component boutons$getTitle();

    @Accessor("titleTime")
    int boutons$getTitleTime();
}
