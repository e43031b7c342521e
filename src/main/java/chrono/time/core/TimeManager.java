/*
 * Records recent world state and plays it back in reverse inside a sphere. While no rewind runs,
 * record* calls fill per-window buffers of block changes, block entity data, pickups, drops and
 * particles, and every third server tick onServerTick bundles them with the entities near each
 * player into a frame at the front of history. startRewind installs a RewindTask, and from then on
 * onServerTick only drives that task. Each task tick pops the newest frame and restores time of
 * day, entities, inventories, particles and blocks, until its frame count or the history runs out.
 * All record* methods ignore input while a rewind is active.
 */
package chrono.time.core;

import chrono.block.BlockRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class TimeManager {
    private static final TimeManager INSTANCE = new TimeManager();
    /**
     * Counted in frames, not ticks: at one frame per three ticks, 400 frames span 1200 ticks, or
     * 60 seconds at 20 ticks per second, when every window yields a frame.
     */
    private static final int MAX_HISTORY = 400;

    /**
     * Only advances while not rewinding, so the three-tick rhythm pauses during a rewind.
     */
    private int tickCounter = 0;
    /**
     * Newest frame first: addFirst on record, pollFirst on replay, removeLast on overflow.
     */
    private final LinkedList<TickSnapshot> history = new LinkedList<>();

    // Block buffers are keyed by dimension, then by position.
    private final Map<ResourceKey<Level>, Map<BlockPos, BlockState>> blockBuffer = new ConcurrentHashMap<>();
    /**
     * These lists collect one three-tick window and are copied into the frame, then emptied by
     * clearBuffers.
     */
    private final List<PickUpRecord> pickUpBuffer = new ArrayList<>();
    private final List<DropRecord> dropBuffer = new ArrayList<>();
    private final List<ParticleRecord> particleBuffer = new ArrayList<>();

    /**
     * Null means recording mode; set by startRewind and reset to null once the task's tick returns
     * true.
     */
    private RewindTask activeTask = null;
    /**
     * Filled by saveBlockState alongside blockBuffer, for positions that held a block entity when
     * first recorded.
     */
    private final Map<ResourceKey<Level>, Map<BlockPos, CompoundTag>> blockEntityBuffer = new ConcurrentHashMap<>();

    public static TimeManager get() { return INSTANCE; }
    public boolean isRewinding() { return this.activeTask != null; }
    /**
     * UUIDs of entities a rewind re-created; handleEntities never removes these, even when a later
     * frame lacks them.
     */
    private final Set<UUID> rewindingSpawnedEntities = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public void onServerTick(MinecraftServer server) {
        if (isRewinding()) {
            // The task replays at most one frame here and returns true once it has none left,
            // which switches back to recording.
            if (activeTask.tick(server)) activeTask = null;
            return;
        }

        tickCounter++;
        if (tickCounter % 3 != 0) return;

        // Keyed by dimension, then by UUID with putIfAbsent, so an entity near two players is
        // stored once.
        Map<ResourceKey<Level>, Map<UUID, EntityState>> entityStates = new HashMap<>();
        // The boxes scanned in each dimension: a frame tells which entities existed only there.
        Map<ResourceKey<Level>, List<AABB>> scannedAreas = new HashMap<>();
        double scanRadius = 24.0;
        // Each online player's surroundings are scanned in that player's own level, so several
        // dimensions can appear in one frame.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            ServerLevel level = player.m_284548_();
            Vec3 playerPos = player.m_20182_();
            AABB area = new AABB(playerPos.m_82520_(-scanRadius, -scanRadius, -scanRadius),
                    playerPos.m_82520_( scanRadius,  scanRadius,  scanRadius));

            // This filter must match the one in handleEntities, which otherwise would remove or
            // keep entities that were never recorded.
            List<Entity> nearbyEntities = level.m_6249_((Entity) null, area, e ->
                    (e instanceof ItemEntity || e instanceof LivingEntity) && !(e instanceof ServerPlayer)
                            && !e.m_19880_().contains("chrono_altar_offering") && !e.m_19880_().contains("Maltruant"));

            scannedAreas.computeIfAbsent(level.m_46472_(), k -> new ArrayList<>()).add(area);
            for (Entity entity : nearbyEntities) {
                entityStates.computeIfAbsent(level.m_46472_(), k -> new HashMap<>()).putIfAbsent(entity.m_20148_(), new EntityState(entity));
            }
        }

        // Pickups and drops alone do not create a frame; clearBuffers below empties them either
        // way.
        if (!entityStates.isEmpty() || !blockBuffer.isEmpty() || !particleBuffer.isEmpty()) {
            history.addFirst(new TickSnapshot(
                    server.m_129783_().m_46468_(),
                    new HashMap<>(blockBuffer),
                    new HashMap<>(blockEntityBuffer),
                    new ArrayList<>(pickUpBuffer),
                    new ArrayList<>(dropBuffer),
                    new ArrayList<>(particleBuffer),
                    entityStates,
                    scannedAreas
            ));
        }

        clearBuffers();
        // At most one frame is added per call, so removing one oldest frame keeps the size at
        // MAX_HISTORY.
        if (history.size() > MAX_HISTORY) history.removeLast();
    }

    private void clearBuffers() {
        blockBuffer.clear();
        blockEntityBuffer.clear();
        pickUpBuffer.clear();
        dropBuffer.clear();
        particleBuffer.clear();
    }

    /**
     * Saves the block's state from before the change plus the current state of each of its six
     * non-air neighbours, so the frame can restore the whole neighbourhood.
     */
    public void recordBlockChange(ServerLevel level, BlockPos pos, BlockState oldState) {
        if (this.isRewinding()) return;
        saveBlockState(level, pos, oldState);

        for (Direction dir : Direction.values()) {
            BlockPos neighborPos = pos.m_121945_(dir);
            BlockState neighborState = level.m_8055_(neighborPos);

            if (!neighborState.m_60795_()) {
                saveBlockState(level, neighborPos, neighborState);
            }
        }
    }

    /**
     * Only the first state seen for a position within a three-tick window is kept, so the frame
     * holds the oldest state of that window, which is the one a rewind should restore.
     */
    private void saveBlockState(ServerLevel level, BlockPos pos, BlockState state) {
        // The key is made immutable because the caller's position may be a mutable instance
        // changed after this call.
        BlockPos immutablePos = pos.m_7949_();
        Map<BlockPos, BlockState> levelBlocks = blockBuffer.computeIfAbsent(level.m_46472_(), k -> new ConcurrentHashMap<>());
        if (!levelBlocks.containsKey(immutablePos)) {
            levelBlocks.put(immutablePos, state);
            BlockEntity be = level.m_7702_(immutablePos);
            if (be != null) {
                blockEntityBuffer.computeIfAbsent(level.m_46472_(), k -> new ConcurrentHashMap<>()).put(immutablePos, be.m_187480_());
            }
        }
    }

    /**
     * Stacks are copied so later changes to the player's stack do not alter what gets replayed.
     */
    public void recordPickUp(ServerPlayer player, ItemStack stack) { if (!isRewinding()) pickUpBuffer.add(new PickUpRecord(player.m_20148_(), stack.m_41777_())); }
    public void recordDrop(ServerPlayer player, UUID itemUuid, ItemStack stack) { if (!isRewinding()) dropBuffer.add(new DropRecord(player.m_20148_(), itemUuid, stack.m_41777_())); }
    public void recordParticle(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        if (!isRewinding()) particleBuffer.add(new ParticleRecord(type, x, y, z, count, dx, dy, dz, speed));
    }

    public void startRewind(ServerLevel level, Vec3 center, double seconds, double radius) {
        rewindingSpawnedEntities.clear();
        AABB area = new AABB(center.f_82479_ - radius, center.f_82480_ - radius, center.f_82481_ - radius, center.f_82479_ + radius, center.f_82480_ + radius, center.f_82481_ + radius);
        // Creepers inside the cube get their swell direction set to -1 and are then discarded
        // before replay begins.
        level.m_6249_((Entity) null, area, e -> e instanceof Creeper).forEach(e -> {
            Creeper c = (Creeper) e; c.m_32283_(-1); c.m_146870_();
        });
        // Seconds become ticks at 20 per second, and a snapshot covers three ticks, so 5.0 s gives
        // 34 snapshots. One snapshot is replayed per server tick.
        this.activeTask = new RewindTask(level, center, radius, (int) Math.ceil(seconds * 20 / 3));
    }

    /**
     * Returns the live set, so callers see and can change what handleEntities treats as spawned by
     * the rewind.
     */
    public Set<UUID> getRewindingSpawnedEntities() {
        return this.rewindingSpawnedEntities;
    }

    /**
     * dayTime comes from the overworld at record time but is written onto the rewind level during
     * replay; entities and scannedAreas are per level, like the block maps.
     */
    private record TickSnapshot(long dayTime, Map<ResourceKey<Level>, Map<BlockPos, BlockState>> blocks, Map<ResourceKey<Level>, Map<BlockPos, CompoundTag>> blockEntities, List<PickUpRecord> pickups, List<DropRecord> drops, List<ParticleRecord> particles, Map<ResourceKey<Level>, Map<UUID, EntityState>> entities, Map<ResourceKey<Level>, List<AABB>> scannedAreas) {}
    private record PickUpRecord(UUID playerUUID, ItemStack stack) {}
    private record DropRecord(UUID playerUUID, UUID itemUuid, ItemStack stack) {}
    private record ParticleRecord(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}

    /**
     * Captures an entity so syncEntity can recreate or reset it: the saved NBT gets an id tag so
     * it can be loaded as a new entity, and its health is raised to at least 1.
     */
    private static class EntityState {
        final Vec3 pos; final float yRot, xRot, health; final CompoundTag fullNbt; final String entityTypeId; final ListTag effectsNbt;
        EntityState(Entity e) {
            this.pos = e.m_20182_(); this.yRot = e.m_146908_(); this.xRot = e.m_146909_();
            this.entityTypeId = EntityType.m_20613_(e.m_6095_()).toString();
            CompoundTag tempNbt = e.m_20240_(new CompoundTag());
            tempNbt.m_128359_("id", this.entityTypeId);
            // Creepers are stored defused, so a re-created one is not mid-explosion.
            if (e instanceof Creeper) { tempNbt.m_128376_("Swell", (short)0); tempNbt.m_128379_("ignited", false); }
            if (e instanceof LivingEntity le) {
                // A dying entity at 0 health is stored as 1.0 with DeathTime 0, so reloading
                // yields a living entity.
                this.health = Math.max(le.m_21223_(), 1.0f); tempNbt.m_128350_("Health", this.health); tempNbt.m_128376_("DeathTime", (short)0);
                this.effectsNbt = new ListTag();
                for (MobEffectInstance effect : le.m_21220_()) this.effectsNbt.add(effect.m_19555_(new CompoundTag()));
            } else { this.health = 1.0f; this.effectsNbt = new ListTag(); }
            this.fullNbt = tempNbt;
        }
    }

    /**
     * Replays frames onto one level around a centre; distance checks use radiusSqr to avoid square
     * roots.
     */
    private class RewindTask {
        private final ServerLevel level; private final Vec3 center; private final double radius, radiusSqr;
        private int remainingTicks;
        private int tickCounter = 0;
        /**
         * With a value of 1 the modulo check in tick never skips; a value of n would replay one
         * frame every n ticks.
         */
        private static final int TICK_DELAY = 1;

        public RewindTask(ServerLevel level, Vec3 center, double radius, int totalTicks) {
            this.level = level; this.center = center; this.radius = radius; this.radiusSqr = radius * radius;
            // Clamped to the frames on hand: a request for 34 frames with 20 stored replays 20.
            this.remainingTicks = Math.min(totalTicks, TimeManager.this.history.size());
        }

        public boolean tick(MinecraftServer server) {
            tickCounter++;
            if (tickCounter % TICK_DELAY != 0) return false;

            // Frames are removed from history as they are replayed, so after a rewind recording
            // continues on top of the older frames that remain.
            if (remainingTicks > 0 && !TimeManager.this.history.isEmpty()) {
                TickSnapshot frame = TimeManager.this.history.pollFirst();
                if (frame == null) return false;

                level.m_8615_(frame.dayTime());
                // Entities are handled first so frame UUIDs exist before drops discard world items
                // and before block restoration clears matching item entities.
                handleEntities(frame);
                handleInventorySync(frame, server);
                handleParticles(frame);
                handleBlocksWithVisuals(frame);

                remainingTicks--;
                return false;
            }
            return true;
        }

        /**
         * Drops are returned by adding a copy of the stack to the inventory and discarding the
         * dropped item entity if it is still in this level.
         */
        private void handleInventorySync(TickSnapshot frame, MinecraftServer server) {
            // A drop is returned only if the player stands inside the sphere; pickups are deducted
            // wherever the player is in this level.
            for (DropRecord record : frame.drops()) {
                ServerPlayer p = server.m_6846_().m_11259_(record.playerUUID());
                if (p != null && p.m_9236_() == level && p.m_20182_().m_82557_(center) <= radiusSqr) {
                    p.m_150109_().m_36054_(record.stack().m_41777_());
                    Entity worldItem = level.m_8791_(record.itemUuid());
                    if (worldItem != null) { worldItem.m_146870_(); }
                }
            }
            for (PickUpRecord record : frame.pickups()) {
                ServerPlayer p = server.m_6846_().m_11259_(record.playerUUID());
                if (p != null && p.m_9236_() == level) deductFromInventory(p, record.stack());
            }
        }

        private void handleEntities(TickSnapshot frame) {
            Map<UUID, EntityState> states = frame.entities().getOrDefault(level.m_46472_(), Map.of());
            Set<UUID> snapshotUuids = states.keySet();
            List<AABB> scanned = frame.scannedAreas().getOrDefault(level.m_46472_(), List.of());
            List<Entity> worldEntities = new ArrayList<>();
            // Entities are collected into a list first, so the discards below happen after
            // iteration of the level's entities rather than during it.
            for (Entity e : level.m_8583_()) worldEntities.add(e);

            for (Entity e : worldEntities) {
                if (e instanceof ServerPlayer || !(e instanceof ItemEntity || e instanceof LivingEntity) || e.m_19880_().contains("chrono_altar_offering") || e.m_19880_().contains("Maltruant")) continue;
                UUID uuid = e.m_20148_();
                // Only the kinds of entity that are recorded are removed, and only inside the boxes
                // this frame scanned in this level, which can reach past the rewind radius; entities
                // outside them were not recorded. Entities this rewind spawned are kept.
                if (!snapshotUuids.contains(uuid) && !rewindingSpawnedEntities.contains(uuid) && scanned.stream().anyMatch(a -> a.m_82390_(e.m_20182_()))) safeDiscard(e);
            }

            // Every recorded entity of this level is revived or re-created, even outside the
            // sphere; syncEntity only restricts repositioning to the sphere.
            for (UUID uuid : snapshotUuids) syncEntity(uuid, states.get(uuid));
        }

        /**
         * Finds the entity by a linear scan over all entities in the level, resets its stack or
         * health, and re-creates it from the saved NBT under the original UUID when it is absent.
         */
        private void syncEntity(UUID uuid, EntityState state) {
            Entity existing = null;
            for (Entity e : level.m_8583_()) if (e.m_20148_().equals(uuid)) { existing = e; break; }

            if (existing instanceof ItemEntity item) {
                CompoundTag itemTag = state.fullNbt.m_128469_("Item");
                if (!itemTag.m_128456_()) {
                    ItemStack stack = ItemStack.m_41712_(itemTag);
                    item.m_32045_(stack);
                }
            }

            if (existing == null) {
                existing = EntityType.m_20645_(state.fullNbt, level, e -> { e.m_20084_(uuid); return e; });
                // Marking the UUID keeps the next frames' cleanup from removing the entity if they
                // do not list it.
                if (existing != null) { rewindingSpawnedEntities.add(uuid); level.m_7967_(existing); }
            }

            if (existing != null) {
                if (existing instanceof LivingEntity le) {
                    le.revive();
                    le.f_20919_ = 0; le.f_20916_ = 0; le.m_21153_(state.health); le.m_21219_();
                    if (le instanceof Creeper creeper) {
                        // Defuses the creeper twice: through its swell direction, target and
                        // navigation, then by rewriting ignited and Swell in its own save data and
                        // reading it back.
                        creeper.m_32283_(-1); creeper.m_6710_(null); creeper.m_21573_().m_26573_();
                        CompoundTag tag = new CompoundTag(); creeper.m_7380_(tag); tag.m_128379_("ignited", false); tag.m_128376_("Swell", (short)0);
                        creeper.m_7378_(tag);
                    }
                }
                // Velocity is zeroed before teleporting so the entity does not keep moving from
                // where it stood before the rewind.
                if (state.pos.m_82557_(center) <= radiusSqr) { existing.m_20256_(Vec3.f_82478_); existing.m_6021_(state.pos.f_82479_, state.pos.f_82480_, state.pos.f_82481_); }
                return;
            }

            Entity resurrected = EntityType.m_20645_(state.fullNbt, level, e -> { e.m_20084_(uuid); return e; });
            if (resurrected != null) {
                if (resurrected instanceof LivingEntity le) { le.f_20919_ = 0; le.m_21153_(state.health); le.revive(); }
                rewindingSpawnedEntities.add(resurrected.m_20148_());
                level.m_7967_(resurrected);
            }
        }

        private void handleParticles(TickSnapshot frame) {
            // Replay recorded particles shifted by their spread, with halved and inverted motion
            for (ParticleRecord p : frame.particles()) {
                // For example, a particle recorded at x 10.0 with dx 0.4 replays at x 10.4 with an
                // x spread of -0.2.
                double reverseX = p.x + p.dx;
                double reverseY = p.y + p.dy;
                double reverseZ = p.z + p.dz;

                level.m_8767_(p.type, reverseX, reverseY, reverseZ, p.count,
                        -p.dx * 0.5, -p.dy * 0.5, -p.dz * 0.5, p.speed);
            }
        }

        private void safeDiscard(Entity e) {
            // Living entities get max health and deathTime 0 before removal with reason DISCARDED;
            // kinds that are neither items nor living fall back to discard.
            if (e instanceof ItemEntity) e.m_142687_(Entity.RemovalReason.DISCARDED);
            else if (e instanceof LivingEntity le) { le.m_21153_(le.m_21233_()); le.f_20919_ = 0; e.m_142687_(Entity.RemovalReason.DISCARDED); }
            else e.m_146870_();
        }

        private void handleBlocksWithVisuals(TickSnapshot frame) {
            for (Map.Entry<BlockPos, BlockState> entry : frame.blocks().getOrDefault(level.m_46472_(), Map.of()).entrySet()) {
                BlockPos pos = entry.getKey();
                BlockState state = entry.getValue();

                if (this.isMaltruantComponent(state)) continue;
                // Distance is taken from the block's centre, so a block counts when its centre
                // lies within the radius.
                if (pos.m_203198_(center.f_82479_, center.f_82480_, center.f_82481_) > radiusSqr) continue;

                BlockState currentState = level.m_8055_(pos);
                // Block states are shared instances, so an identity comparison tells whether the
                // world already holds this exact state.
                if (currentState != state) {
                    if (!state.m_60795_()) {
                        // The block's box grows by half a block on each side, e.g. the block at
                        // 5,64,5 is searched from 4.5,63.5,4.5 to 6.5,65.5,6.5. Item entities
                        // there whose item matches the restored block are discarded, so the block
                        // does not return alongside its drop.
                        AABB scanArea = new AABB(pos).m_82400_(0.5);
                        List<ItemEntity> items = level.m_45976_(ItemEntity.class, scanArea);
                        for (ItemEntity item : items) {
                            ItemStack stack = item.m_32055_();
                            if (stack.m_41720_().m_5456_() == state.m_60734_().m_5456_()) {
                                item.m_146870_();
                            }
                        }
                        level.m_7731_(pos, state, 22);
                        level.m_8767_(ParticleTypes.f_123748_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 3, 0.2, 0.2, 0.2, 0.05);
                        level.m_46796_(2001, pos, Block.m_49956_(state));
                    } else {
                        level.m_7731_(pos, state, 22);
                    }
                } else {
                    // The state is written even when it already matches, with the same flags as
                    // the other branches.
                    level.m_7731_(pos, state, 22);
                }

                // Block entity data is loaded after the block is set, so it applies to the block
                // entity of the restored state; setChanged then marks it for saving.
                CompoundTag beTag = frame.blockEntities().getOrDefault(level.m_46472_(), Map.of()).get(pos);
                if (beTag != null) {
                    BlockEntity be = level.m_7702_(pos);
                    if (be != null) {
                        be.m_142466_(beTag);
                        be.m_6596_();
                    }
                }
            }
        }

        /**
         * Blocks from these five registry entries are never restored, matching the entity filter
         * that skips the Maltruant tag.
         */
        private boolean isMaltruantComponent(BlockState state) {
            Block block = state.m_60734_();
            return block == BlockRegistry.MALTRUANT_PARTI_BLOCK.get() ||
                    block == BlockRegistry.MALTRUANT_PARTII_BLOCK.get() ||
                    block == BlockRegistry.MALTRUANT_KEY_BLOCK.get() ||
                    block == BlockRegistry.MALTRUANT_GEAR_BLOCK.get() ||
                    block == BlockRegistry.MALTRUANT_HEX_BLOCK.get();
        }

        /**
         * Removes up to the target's count across all matching slots in order, e.g. 10 taken from
         * slots of 6 and 8 empties the first and leaves 4 in the second. If fewer items are held,
         * only those are removed.
         */
        private void deductFromInventory(ServerPlayer player, ItemStack target) {
            int toRemove = target.m_41613_();
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                ItemStack invStack = player.m_150109_().m_8020_(i);
                if (ItemStack.m_41656_(invStack, target)) {
                    int take = Math.min(invStack.m_41613_(), toRemove);
                    invStack.m_41774_(take);
                    toRemove -= take;
                    if (toRemove <= 0) break;
                }
            }
            // Both the open menu and the inventory menu are refreshed so the client sees the new
            // counts.
            player.f_36096_.m_38946_();
            player.f_36095_.m_6199_(player.m_150109_());
        }
    }
}
