/*
 * Forge event listeners for the "chrono" mod id pass world changes to the TimeManager singleton so
 * they can be undone later. Pickups, tosses, explosion damage, block breaks and block placements
 * are each recorded with the state from before the change. Recording is skipped while a rewind is
 * running, and pickups are also cancelled then. The END phase of each server tick drives
 * TimeManager.onServerTick. Entities that join during a rewind are added to TimeManager's
 * rewinding-spawned set by their m_20148_ value.
 */
package chrono.time.core.events;

import chrono.time.core.TimeManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "chrono")
public class GlobalEventHandler {

    @SubscribeEvent
    public static void onItemPickup(EntityItemPickupEvent event) {
        // Cancelling blocks the pickup itself during a rewind, and the return keeps it out of the
        // record.
        if (TimeManager.get().isRewinding()) {
            event.setCanceled(true);
            return;
        }
        // Only server players are recorded; pickups by other entities go ahead unrecorded.
        if (event.getEntity() instanceof ServerPlayer sp)
            TimeManager.get().recordPickUp(sp, event.getItem().m_32055_());
    }

    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        // Unlike pickups, tosses during a rewind still happen; they are only left unrecorded.
        if (TimeManager.get().isRewinding())
            return;
        if (event.getPlayer() instanceof ServerPlayer sp)
            TimeManager.get().recordDrop(
                    sp,
                    event.getEntity().m_20148_(),
                    event.getEntity().m_32055_());
    }

    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        if (TimeManager.get().isRewinding())
            return;
        // Detonate fires before the affected blocks are removed, so the states read here are the
        // ones the explosion will destroy.
        if (event.getLevel() instanceof ServerLevel sl)
            event.getAffectedBlocks().forEach(pos -> {
                BlockState state = sl.m_8055_(pos);
                // Positions where m_60795_ is true are not recorded.
                if (!state.m_60795_())
                    TimeManager.get().recordBlockChange(sl, pos, state);
            });
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Both the m_5776_ check and an active rewind stop the break from being recorded.
        if (event.getLevel().m_5776_() || TimeManager.get().isRewinding())
            return;

        if (event.getLevel() instanceof ServerLevel sl)
            TimeManager.get().recordBlockChange(sl, event.getPos(), event.getState());
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (event.getLevel().m_5776_() || TimeManager.get().isRewinding())
            return;
        if (event.getLevel() instanceof ServerLevel serverLevel){
            // The replaced state is stored rather than the placed block, so restoring it undoes
            // the placement.
            BlockState replacedState = event.getBlockSnapshot().getReplacedBlock();
            BlockPos pos = event.getPos();
            TimeManager.get().recordBlockChange(serverLevel, pos, replacedState);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Ensure we are in the END phase of a SERVER tick
        if (event.phase == TickEvent.Phase.END && event.getServer() != null) {
            // ServerTickEvent fires in both phases, so the phase check makes onServerTick run once
            // per tick.
            TimeManager.get().onServerTick(event.getServer());
        }
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Outside a rewind no joining entity is tracked.
        if (TimeManager.get().isRewinding()) TimeManager.get().getRewindingSpawnedEntities().add(event.getEntity().m_20148_());
    }
}
