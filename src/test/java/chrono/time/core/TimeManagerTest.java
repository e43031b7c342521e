/*
 * Drives rewinds end to end on a booted Host. Each test posts Forge block, explosion, placement,
 * pickup or toss events so TimeManager records them, then advances a few ticks so a snapshot is
 * taken. It then runs /chrono rewindTime and checks the world or the inventory. Tests share one
 * Host, one extra nether level and the player's position, so each works at its own offset from the
 * player. The finishRewind hook ticks until no rewind is in progress, or until 500 ticks pass.
 */
package chrono.time.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import chrono.block.BlockRegistry;

import java.util.ArrayList;
import java.util.List;

import host.Host;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TimeManagerTest {
    static Host host;
    /**
     * Second level added at boot, used to show that a rewind stays inside the overworld.
     */
    static ServerLevel nether;
    /**
     * Default state of the block most tests break; restored blocks are compared to it with equals,
     * so a rewind must bring back exactly this state.
     */
    static final BlockState OBSIDIAN = Blocks.f_50080_.m_49966_();

    @BeforeAll
    static void boot() throws Exception {
        host = new Host();
        // Adds a level keyed the_nether to the running server; its capabilities are gathered
        // explicitly right after it is added.
        nether = host.server.addLevel(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether")));
        nether.gatherCapabilities();
    }

    @AfterEach
    void finishRewind() {
        // Runs after every test and is also called directly by tests that must wait out a rewind;
        // the cap of 500 ticks keeps a rewind that never ends from hanging the suite.
        for (int i = 0; i < 500 && TimeManager.get().isRewinding(); i++) host.tick();
    }

    /**
     * Block position at the player's height, offset by x and z from the player; the int casts
     * truncate toward zero, so a player at x = -0.5 maps to column 0, not -1.
     */
    BlockPos near(int x, int z) {
        return new BlockPos((int) host.player.m_20185_() + x, (int) host.player.m_20186_(), (int) host.player.m_20189_() + z);
    }

    /**
     * Mimics a break: the block is written first so the world matches the event's state while
     * listeners run, then the position is cleared so a later rewind has something to restore.
     */
    void breakBlock(BlockPos pos, BlockState state) {
        host.overworld.m_7731_(pos, state, 3);
        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(host.overworld, pos, state, host.player));
        host.overworld.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /**
     * Reads only the overworld, so for the nether test it checks that nothing appeared at the same
     * overworld position.
     */
    boolean isAir(BlockPos pos) {
        return host.overworld.m_8055_(pos).m_60795_();
    }

    @Test
    void rewindBringsBackABrokenBlock() {
        BlockPos pos = near(3, 0);
        breakBlock(pos, OBSIDIAN);
        host.ticks(3);
        // Result 1 means the command succeeded; the arguments are one second and radius 10, as the
        // radius and one-second tests below show.
        assertEquals(1, host.command("/chrono rewindTime 1 10"));
        // The rewind is applied on ticks, so at least one tick must pass before the block is back.
        host.tick();
        assertEquals(OBSIDIAN, host.overworld.m_8055_(pos));
    }

    @Test
    void explosionAndPlacementAreUndoneOnlyInsideTheRadius() {
        // blown and placed lie within 4 blocks of the player; far is 20 blocks away, outside
        // radius 10, so its break is not undone.
        BlockPos blown = near(0, 4), placed = near(-4, 0), far = near(0, -20);
        BlockState key = BlockRegistry.MALTRUANT_KEY_BLOCK.get().m_49966_();
        BlockPos keyPos = near(4, 4);
        host.overworld.m_7731_(blown, OBSIDIAN, 3);
        // Detonate gets a mutable ArrayList because listeners may change the affected list; the
        // block exists while the event fires and is removed afterwards, as after a real explosion.
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(host.overworld, new ArrayList<>(List.of(blown))));
        host.overworld.m_7731_(blown, Blocks.f_50016_.m_49966_(), 3);
        // Placement is posted before the block appears, so the rewind undoes it by clearing the
        // placed block.
        MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(host.overworld, placed, OBSIDIAN, host.player));
        host.overworld.m_7731_(placed, OBSIDIAN, 3);
        breakBlock(far, OBSIDIAN);
        // keyPos is only about 5.7 blocks away, inside the radius, yet the assertion below expects
        // it to stay air, so a broken MALTRUANT_KEY_BLOCK is not restored.
        breakBlock(keyPos, key);
        host.ticks(3);

        host.command("/chrono rewindTime 1 10");
        host.tick();
        assertEquals(OBSIDIAN, host.overworld.m_8055_(blown));
        assertTrue(isAir(placed));
        assertTrue(isAir(far));
        assertTrue(isAir(keyPos));
    }

    @Test
    void pickupIsTakenBackAndDropReturned() {
        Block block = BlockRegistry.MALTRUANT_GEAR_BLOCK.get();
        // No real pickup runs: the event is posted and the same two blocks are then given to the
        // player directly, and the rewind must take both back (count 0).
        ItemEntity picked = new ItemEntity(host.overworld, 0, 0, 0, new ItemStack(block, 2));
        MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(host.player, picked));
        host.player.m_150109_().m_36054_(new ItemStack(block, 2));
        Block dropBlock = BlockRegistry.MALTRUANT_HEX_BLOCK.get();
        // The dropped entity is spawned before the toss event, so the rewind can both hand one hex
        // block back and act on that entity.
        ItemEntity dropped = new ItemEntity(host.overworld, 0, 0, 0, new ItemStack(dropBlock, 1));
        host.overworld.m_7967_(dropped);
        MinecraftForge.EVENT_BUS.post(new ItemTossEvent(dropped, host.player));
        breakBlock(near(-3, -3), OBSIDIAN);
        host.ticks(3);

        host.command("/chrono rewindTime 1 10");
        host.tick();
        assertEquals(0, count(block));
        assertEquals(1, count(dropBlock));
        assertTrue(dropped.m_213877_());
        // Takes the returned hex block away again so later tests see the inventory as it was
        // before this test.
        host.player.m_150109_().m_8020_(slotOf(dropBlock)).m_41774_(1);
    }

    @Test
    void nothingIsRecordedWhileRewinding() {
        host.command("/chrono rewindTime 1 10");
        assertTrue(TimeManager.get().isRewinding());
        ItemEntity item = new ItemEntity(host.overworld, 0, 0, 0, new ItemStack(BlockRegistry.MALTRUANT_GEAR_BLOCK.get()));
        // During a rewind the pickup event is cancelled; EVENT_BUS.post returns true when a
        // listener cancels.
        assertTrue(MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(host.player, item)));
        BlockPos pos = near(5, -5);
        // This break happens during the first rewind, so it is never recorded and the second
        // rewind leaves pos as air.
        breakBlock(pos, OBSIDIAN);
        finishRewind();
        host.ticks(3);

        host.command("/chrono rewindTime 1 10");
        host.tick();
        assertTrue(isAir(pos));
    }

    @Test
    void oneSecondRewindCoversTwentyTicks() {
        List<BlockPos> broken = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            // Lays 25 positions on a 5 by 5 grid two blocks apart, offsets -4 to 4, five blocks
            // up; for i = 7 the x offset is 7 % 5 * 2 - 4 = 0 and the z offset is 7 / 5 * 2 - 4 =
            // -2.
            BlockPos pos = near(i % 5 * 2 - 4, i / 5 * 2 - 4).m_7918_(0, 5, 0);
            breakBlock(pos, OBSIDIAN);
            broken.add(pos);
            // Three ticks between breaks put each break in its own snapshot.
            host.ticks(3);
        }
        host.command("/chrono rewindTime 1 10");
        finishRewind();
        // One snapshot every third tick: a second is seven of them, the last seven breaks.
        assertEquals(7, broken.stream().filter(pos -> !isAir(pos)).count());
        // The first 18 breaks are older than one second and stay broken; with the 7 restored ones
        // this covers all 25.
        assertTrue(broken.subList(0, 18).stream().allMatch(this::isAir));
    }

    @Test
    void rewindKeepsEntitiesFarFromPlayers() {
        // 100 blocks from the player along x, far outside radius 10, so the rewind must leave this
        // entity alone.
        ItemEntity far = new ItemEntity(host.overworld, host.player.m_20185_() + 100, host.player.m_20186_(), host.player.m_20189_(), new ItemStack(Blocks.f_50080_));
        host.overworld.m_7967_(far);
        breakBlock(near(2, -5), OBSIDIAN);
        host.ticks(3);
        host.command("/chrono rewindTime 1 10");
        host.tick();
        assertFalse(far.m_213877_());
        // Cleans the entity up after the check so it does not linger into other tests.
        far.m_146870_();
    }

    @Test
    void rewindLeavesBlocksOfOtherDimensions() {
        BlockPos pos = near(-5, 5);
        nether.m_7731_(pos, OBSIDIAN, 3);
        // The break is posted against the nether level, so it is recorded for that dimension only.
        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(nether, pos, OBSIDIAN, host.player));
        nether.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        host.ticks(3);
        host.command("/chrono rewindTime 1 10");
        host.tick();
        assertTrue(isAir(pos));
    }

    @Test
    void rewindLeavesEntitiesOfOtherDimensions() {
        // A player beside the nether item rules out distance from players as the reason the item
        // is left alone.
        ServerPlayer other = new ServerPlayer(host.server, nether, "Other");
        nether.addPlayer(other);
        ItemEntity item = new ItemEntity(nether, 0, 0, 0, new ItemStack(Blocks.f_50080_));
        nether.m_7967_(item);
        host.ticks(3);
        // Both entities are gone only after a snapshot holds them; the rewind must not bring the
        // item back into the overworld, looked up by its id.
        item.m_146870_();
        other.m_146870_();
        host.command("/chrono rewindTime 1 10");
        host.tick();
        assertEquals(null, host.overworld.m_8791_(item.m_20148_()));
    }

    @Test
    void argumentsOutOfRangeFail() {
        // Each out-of-range argument alone makes the command return 0, and no rewind starts.
        assertEquals(0, host.command("/chrono rewindTime 21 10"));
        assertEquals(0, host.command("/chrono rewindTime 1 33"));
        assertFalse(TimeManager.get().isRewinding());
    }

    /**
     * Counts only the first slot holding block's item; stacks of the same item in later slots are
     * ignored, and no slot gives 0.
     */
    int count(Block block) {
        int slot = slotOf(block);
        return slot < 0 ? 0 : host.player.m_150109_().m_8020_(slot).m_41613_();
    }

    /**
     * Index of the first non-empty slot whose item is block's item, or -1 when none matches.
     */
    int slotOf(Block block) {
        for (int i = 0; i < host.player.m_150109_().m_6643_(); i++) {
            ItemStack stack = host.player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() == block.m_5456_()) return i;
        }
        return -1;
    }
}
