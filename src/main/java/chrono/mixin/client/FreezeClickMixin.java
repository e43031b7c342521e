/*
 * Blocks slot clicks in container and creative screens while the level's PauseTimeData reports
 * paused, the local player counts as pauseable and the server config denies slot interaction.
 */
package chrono.mixin.client;

import chrono.time.core.config.PauseTimeConfig;
import chrono.time.core.data.PauseTimeData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class FreezeClickMixin {

    /**
     * Listing both classes injects the same handler into each one's slotClicked.
     */
    @Mixin({CreativeModeInventoryScreen.class, AbstractContainerScreen.class})
    public abstract static class ContainerScreenMixin {
        @Unique
        private static boolean shouldFreezeSlotInteraction(LocalPlayer player, ClientLevel level) {
            // Without PauseTimeData the result is false. A true slotInteraction setting lets
            // clicks through even while paused.
            return PauseTimeData.get(level).map(data ->
                    data.isTimePaused() && data.isPauseableEntity(player) &&
                            !PauseTimeConfig.SERVER.TIME.slotInteraction.get()
            ).orElse(false);
        }

        @Inject(method = "slotClicked", at = @At("HEAD"), cancellable = true)
        private void freezeClick(Slot slot, int slotId, int mouseButton, ClickType type, CallbackInfo ci) {
            Minecraft client = Minecraft.m_91087_();
            LocalPlayer player = client.f_91074_;
            ClientLevel level = client.f_91073_;

            // A missing player or level lets the click proceed.
            if (player != null && level != null && shouldFreezeSlotInteraction(player, level)) {
                ci.cancel();
            }
        }
    }
}
