/*
 * Keeps TACZ gun handling working for a local player who is not pauseable while time is paused. On
 * each PausedClientTickEvent it reruns movement animation triggers, hotbar-change draw detection,
 * trigger-held shooting and the draining of DelayedTask suppliers. Three static fields carry state
 * between ticks: the last selected slot, a copy of its item, and whether the last shot succeeded.
 */
package chrono.time.core.forge.compat.tacz.event;

import chrono.time.core.data.PauseTimeData;
import chrono.time.core.forge.compat.tacz.controllable.ControllableHandler;
import chrono.time.core.forge.event.PausedClientTickEvent;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.client.animation.statemachine.LuaAnimationStateMachine;
import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator;
import com.tacz.guns.api.entity.ShootResult;
import com.tacz.guns.api.item.IAnimationItem;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.client.animation.statemachine.GunAnimationStateContext;
import com.tacz.guns.client.gameplay.LocalPlayerSprint;
import com.tacz.guns.client.input.ShootKey;
import com.tacz.guns.util.DelayedTask;
import com.tacz.guns.util.InputExtraCheck;

import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class TaczEventHandler {

    @OnlyIn(Dist.CLIENT)
    public static class Client {

        /**
         * Fires one trigger per call. It is "run" when m_20096_ and m_20142_ both hold, "walk"
         * when m_20096_ holds and m_20184_().m_165924_() exceeds 0.01, and "idle" otherwise.
         * Nothing happens if the stack has no gun display.
         */
        public static void tickAnimation(LocalPlayer player, ItemStack mainHandItem) {
            TimelessAPI.getGunDisplay(mainHandItem).ifPresent(gunIndex -> {
                LuaAnimationStateMachine<GunAnimationStateContext> animationStateMachine = gunIndex.getAnimationStateMachine();
                if (player.m_20096_() && player.m_20142_()) {
                    animationStateMachine.trigger("run");
                } else if (player.m_20096_() && player.m_20184_().m_165924_() > 0.01D) {
                    animationStateMachine.trigger("walk");
                } else {
                    animationStateMachine.trigger("idle");
                }
            });
        }

        /**
         * Each draw call receives the previous item. When the slot changes, the first call (slot
         * -1) passes an empty stack and later calls pass whatever now sits in the old slot, then
         * the new slot and an m_41777_ copy of its stack are stored. On the same slot,
         * IAnimationItem stacks are compared with isSame and other stacks with m_41656_.
         */
        private static void onPlayerChangeSelect(LocalPlayer player, Inventory inventory) {
            if (oldHotbarSelected != inventory.f_35977_) {
                if (oldHotbarSelected == -1) {
                    IClientPlayerGunOperator.fromLocalPlayer(player).draw(ItemStack.f_41583_);
                } else {
                    IClientPlayerGunOperator.fromLocalPlayer(player).draw(inventory.m_8020_(oldHotbarSelected));
                }
                oldHotbarSelected = inventory.f_35977_;
                oldHotbarSelectItem = inventory.m_8020_(inventory.f_35977_).m_41777_();
            } else {
                ItemStack currentItem = inventory.m_8020_(inventory.f_35977_);
                Item i = currentItem.m_41720_();
                if (i instanceof IAnimationItem item) {
                    if (!item.isSame(oldHotbarSelectItem, currentItem)) {
                        IClientPlayerGunOperator.fromLocalPlayer(player).draw(oldHotbarSelectItem);
                    }
                } else if (!ItemStack.m_41656_(oldHotbarSelectItem, currentItem)) {
                    IClientPlayerGunOperator.fromLocalPlayer(player).draw(oldHotbarSelectItem);
                }
                // The stored copy is refreshed only when m_41656_ reports a difference. An
                // IAnimationItem that isSame accepts but m_41656_ rejects is updated without a
                // draw.
                if (!ItemStack.m_41656_(oldHotbarSelectItem, currentItem)) {
                    oldHotbarSelectItem = currentItem.m_41777_();
                }
            }
        }

        /**
         * Only END-phase, in-game ticks act. stopSprint is reset on every such tick and set while
         * the shoot key is held.
         */
        public static void autoShoot(TickEvent event, LocalPlayer player, ItemStack mainHandItem) {
            if (event.phase != TickEvent.Phase.END || !InputExtraCheck.isInGame()) {
                return;
            }
            LocalPlayerSprint.stopSprint = false;
            if (player.m_6047_()) {
                // Both this return and the one below skip ControllableHandler.clientTick for that
                // tick.
                return;
            }
            Item i = mainHandItem.m_41720_();
            if (i instanceof IGun iGun) {
                FireMode fireMode = iGun.getFireMode(mainHandItem);
                boolean isBurstAuto = fireMode == FireMode.BURST &&
                        TimelessAPI.getCommonGunIndex(iGun.getGunId(mainHandItem)).map(index -> index.getGunData().getBurstData().isContinuousShoot()).orElse(false);
                IClientPlayerGunOperator operator = IClientPlayerGunOperator.fromLocalPlayer(player);
                if (ShootKey.SHOOT_KEY.m_90857_()) {
                    LocalPlayerSprint.stopSprint = true;
                    // Non-auto modes and non-continuous burst fire once per key hold. For example,
                    // a SEMI gun shoots on tick 1, returns on every later tick, and releasing the
                    // key resets lastTimeShootSuccess.
                    if (fireMode != FireMode.AUTO && !isBurstAuto && lastTimeShootSuccess) {
                        return;
                    }
                    if (operator.shoot() == ShootResult.SUCCESS) {
                        lastTimeShootSuccess = true;
                    }
                } else {
                    lastTimeShootSuccess = false;
                }
            }
            ControllableHandler.clientTick();
        }

        private static boolean lastTimeShootSuccess = false;
        /**
         * -1 means no slot has been seen yet, which makes the first call draw with an empty stack.
         */
        private static int oldHotbarSelected = -1;
        private static ItemStack oldHotbarSelectItem = ItemStack.f_41583_;


        @SubscribeEvent
        public static void onPausedClientTick(PausedClientTickEvent event) {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            if (player == null) return;
            // Without pause data for this level, no gun handling runs.
            if(PauseTimeData.get(player.m_9236_()).isEmpty()) return;
            PauseTimeData data = PauseTimeData.get(player.m_9236_()).get();

            // check to make sure the entity is not pause-able
            if (data.isPauseableEntity(player)) return;

            // Keep gun handling running for this player while time is paused
            ItemStack mainHandItem = player.m_21205_();

            tickAnimation(player, mainHandItem);

            onPlayerChangeSelect(player, player.m_150109_());

            autoShoot(event, player, mainHandItem);

            // autoShoot acts only in END, so shooting happens in END and task draining in START.
            // Each supplier that returns true is removed, and if any supplier throws, the whole
            // list is cleared.
            if (event.phase == TickEvent.Phase.START) {
                try {
                    DelayedTask.SUPPLIERS.removeIf(BooleanSupplier::getAsBoolean);
                } catch (Exception e) {
                    DelayedTask.SUPPLIERS.clear();
                }
            }
        }
    }
}
