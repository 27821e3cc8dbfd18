// Stand-in for the host (Minecraft), not its code: only what the mod and a run call.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

/** The sounds the mod plays. */
public final class SoundEvents {
    public static final Holder<SoundEvent> UI_BUTTON_CLICK =
            Holder.direct(new SoundEvent(Identifier.withDefaultNamespace("ui.button.click")));
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE =
            new SoundEvent(Identifier.withDefaultNamespace("ui.toast.challenge_complete"));

    private SoundEvents() {}
}
