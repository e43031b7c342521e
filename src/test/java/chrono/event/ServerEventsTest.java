/*
 * Drives the server-side event handlers through one Host and its overworld, with a nether level
 * added only when a test needs one. The tests fire Forge events directly or move the player and
 * tick the server. They check piece generation at login, slot clearing on break, portal and
 * guardian spawns near a piece, the altar pattern and its offerings, the reset and ash when
 * Maltruant leaves, stuns from hits, and regeneration after a save and reload. Each test puts back
 * the slots, tags, blocks and entities it touched, because the world is shared.
 */
package chrono.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import chrono.block.BlockRegistry;
import chrono.entity.EntityRegistry;
import chrono.entity.ExoSkullEntity;
import chrono.entity.MaltruantEntity;
import chrono.entity.SubdoraEntity;
import chrono.entity.TimePortalEntity;
import chrono.world.KeySavedData;
import chrono.world.KeyWorldManager;

import host.Host;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ServerEventsTest {
    static Host host;
    static ServerLevel level;
    static ServerLevel nether;

    @BeforeAll
    static void boot() throws Exception {
        host = new Host();
        level = host.overworld;
        // 130 ticks at boot let the pieces and the altar slot appear before any test runs; the
        // first test asserts them without ticking.
        host.ticks(130);
    }

    /**
     * Keeps the entities of the given type whose m_213877_() is false and casts them. Tests count
     * these right after spawning or removing entities.
     */
    static <T> List<T> live(Class<T> type) {
        return level.entities().stream().filter(e -> type.isInstance(e) && !e.m_213877_()).map(type::cast).toList();
    }

    /**
     * Created on first use and cached in a static field, so the two tests that need the nether
     * share one level, whichever runs first.
     */
    static ServerLevel nether() {
        if (nether == null) {
            nether = host.server.addLevel(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether")));
            nether.gatherCapabilities();
        }
        return nether;
    }

    /**
     * Posts a LivingHurtEvent on the host player with amount 1.0F and the given damage id, using
     * the given entity as the direct source. This calls the hurt handlers without any real combat.
     */
    static void hurt(String id, Entity projectile) {
        MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(host.player, new DamageSource(id, projectile), 1.0F));
    }

    @Test
    void loginGeneratesThePiecesAndBreakingOneClearsItsSlot() {
        KeySavedData data = KeySavedData.get(level);
        // Slot indices 0 to 4 map in order to Part I, Part II, Key, Gear and Hex; slot 5 is
        // checked apart from them.
        Block[] pieces = {BlockRegistry.MALTRUANT_PARTI_BLOCK.get(), BlockRegistry.MALTRUANT_PARTII_BLOCK.get(),
                BlockRegistry.MALTRUANT_KEY_BLOCK.get(), BlockRegistry.MALTRUANT_GEAR_BLOCK.get(), BlockRegistry.MALTRUANT_HEX_BLOCK.get()};
        for (int i = 0; i < 5; i++) assertSame(pieces[i], level.m_8055_(data.getSlot(i)).m_60734_());
        // Slot 5 must sit at y = -48, and m_46859_ must be false there.
        assertEquals(-48, data.getSlot(5).m_123342_());
        assertFalse(level.m_46859_(data.getSlot(5)));
        // The client copy must already equal the server list, so generation has been synced to the
        // client.
        assertEquals(KeyWorldManager.getSlotsAsList(level), KeyWorldManager.getClientSlots());

        BlockPos key = data.getSlot(2);
        // Breaking the key (slot 2) must null that slot both in the saved data and in the client
        // copy, while slot 3 still matches, so the change touches only the broken slot.
        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, key, level.m_8055_(key), host.player));
        assertNull(data.getSlot(2));
        assertNull(KeyWorldManager.getClientSlots().get(2));
        assertEquals(data.getSlot(3), KeyWorldManager.getClientSlots().get(3));
        // Puts slot 2 back, because a later test reads slot 2 and expects a position.
        data.setSlot(2, key);
    }

    @Test
    void standingNearAPieceBringsPortalsThenGuardiansOnce() {
        ServerPlayer player = host.player;
        Vec3 home = player.m_20182_();
        KeySavedData data = KeySavedData.get(level);
        // Passes Chrono.M0 through Chrono.M4 to m_20137_ before the test. The player later gets
        // Chrono.M0 near a piece, as the nether test waits for that tag.
        for (int i = 0; i < 5; i++) player.m_20137_("Chrono.M" + i);

        // A spot built from slot 5 with (1, 10, 1). After 60 ticks standing there, no portal may
        // exist, so slot 5 does not act like a piece slot.
        BlockPos ground = data.getSlot(5).m_7918_(1, 10, 1);
        level.m_7731_(ground, Blocks.f_50080_.m_49966_(), 3);
        player.m_6021_(ground.m_123341_() + 0.5, ground.m_123342_() + 1, ground.m_123343_() + 0.5);
        host.ticks(60);
        assertTrue(live(TimePortalEntity.class).isEmpty());
        level.m_7731_(ground, Blocks.f_50016_.m_49966_(), 3);

        BlockPos piece = data.getSlot(0);
        player.m_6021_(piece.m_123341_() + 0.5, piece.m_123342_() + 1, piece.m_123343_() + 0.5);
        // Ticks at most 60 times, stopping as soon as a portal shows up.
        for (int i = 0; i < 60 && live(TimePortalEntity.class).isEmpty(); i++) host.tick();
        assertEquals(2, live(TimePortalEntity.class).size());
        // When the portals appear, the player's f_19797_ is a multiple of 60, so the proximity
        // check fires on that 60-tick cycle.
        assertEquals(0, player.f_19797_ % 60);
        // Guardians lag the portals by exactly 30 ticks: none after 29, one Subdora and one
        // ExoSkull after the 30th, both with the player as m_5448_().
        host.ticks(29);
        assertTrue(live(SubdoraEntity.class).isEmpty());
        host.tick();
        assertSame(player, live(SubdoraEntity.class).get(0).m_5448_());
        assertSame(player, live(ExoSkullEntity.class).get(0).m_5448_());
        // After 60 more ticks there are still only 2 portals, so the spawn happens once per
        // approach and does not repeat each cycle.
        host.ticks(60);
        assertEquals(2, live(TimePortalEntity.class).size());

        level.entities().stream().filter(e -> e instanceof TimePortalEntity || e instanceof SubdoraEntity || e instanceof ExoSkullEntity)
                .forEach(Entity::m_146870_);
        player.m_20137_("Chrono.M0");
        player.m_6021_(home.f_82479_, home.f_82480_, home.f_82481_);
        host.tick();
    }

    @Test
    void altarPatternLiftsOfferingsAndSummonsMaltruant() {
        BlockPos p = new BlockPos(40, 64, 40);
        level.m_7731_(p, BlockRegistry.MALTRUANT_PARTII_BLOCK.get().m_49966_(), 3);
        level.m_7731_(p.m_7918_(0, 0, 4), BlockRegistry.MALTRUANT_PARTI_BLOCK.get().m_49966_(), 3);
        level.m_7731_(p.m_7918_(-5, 0, 4), BlockRegistry.MALTRUANT_KEY_BLOCK.get().m_49966_(), 3);
        level.m_7731_(p.m_7918_(-5, 0, 0), BlockRegistry.MALTRUANT_GEAR_BLOCK.get().m_49966_(), 3);
        BlockPos last = p.m_7918_(-5, 0, -1);
        BlockState hex = BlockRegistry.MALTRUANT_HEX_BLOCK.get().m_49966_();
        BlockEvent.EntityPlaceEvent event = new BlockEvent.EntityPlaceEvent(level, last, hex, host.player);
        level.m_7731_(last, hex, 3);
        // The event is built before the block is set but posted after, so the handler finds all
        // five blocks already in the level.
        MinecraftForge.EVENT_BUS.post(event);

        // A non-zero client shake offset right after the event shows that a shake was sent.
        assertNotEquals(0.0F, CameraShakeClientHelper.getClientShakeOffset().f_82470_);
        List<ItemEntity> offerings = live(ItemEntity.class).stream().filter(e -> e.m_19880_().contains("chrono_altar_offering")).toList();
        // All five pieces turn into item entities tagged chrono_altar_offering, and m_46859_(p)
        // now holds at the Part II spot.
        assertEquals(5, offerings.size());
        assertTrue(level.m_46859_(p));
        // Maltruant appears on the 100th tick, not the 99th, at x = p.x − 2.5, which is 40 − 2.5 =
        // 37.5.
        host.ticks(99);
        assertTrue(live(MaltruantEntity.class).isEmpty());
        host.tick();
        MaltruantEntity boss = live(MaltruantEntity.class).get(0);
        assertEquals(p.m_123341_() - 2.5, boss.m_20185_(), 1.0E-6);

        // Tagged MaltruantClone before removal. The next test shows that a clone's removal leaves
        // slots and the altar alone, so this cleanup does not wipe the world.
        boss.m_20049_("MaltruantClone");
        boss.m_146870_();
        offerings.forEach(Entity::m_146870_);
        host.tick();
    }

    @Test
    void maltruantLeavingResetsThePiecesAndAshesTheAltarButACloneDoesNot() {
        KeySavedData data = KeySavedData.get(level);
        BlockPos altar = data.getSlot(5);
        BlockPos outside = altar.m_7918_(5, 0, 0);
        level.m_7731_(outside, Blocks.f_50080_.m_49966_(), 3);
        // Gives the player Chrono.M0 so the reset can be seen to take it away.
        host.player.m_20049_("Chrono.M0");
        MaltruantEntity clone = EntityRegistry.MALTRUANT.get().m_20615_(level);
        clone.m_20049_("MaltruantClone");
        MaltruantEntity boss = EntityRegistry.MALTRUANT.get().m_20615_(level);
        level.m_7967_(clone);
        level.m_7967_(boss);
        // The clone is removed and ticked first; slot 5 must still hold the altar afterwards.
        clone.m_146870_();
        host.tick();
        assertEquals(altar, data.getSlot(5));

        boss.m_146870_();
        host.tick();
        // Removing the real boss nulls all six slots and sends the fragments message.
        for (int i = 0; i < 6; i++) assertNull(data.getSlot(i));
        assertSame(BlockRegistry.ASH_BLOCK.get(), level.m_8055_(altar).m_60734_());
        // Ash reaches (4, 1, 4) from the altar slot, while the block at (5, 0, 0) stays as it was,
        // which bounds how far the ashing spreads.
        assertSame(BlockRegistry.ASH_BLOCK.get(), level.m_8055_(altar.m_7918_(4, 1, 4)).m_60734_());
        assertSame(Blocks.f_50080_, level.m_8055_(outside).m_60734_());
        assertTrue(host.player.received.stream().anyMatch(c -> c.getString().contains("Maltruant's fragments are dissipating and reforming.")));
        assertFalse(host.player.m_19880_().contains("Chrono.M0"));
        host.ticks(120);
        // Within 120 ticks every slot is filled again.
        for (int i = 0; i < 6; i++) assertNotNull(data.getSlot(i));
        level.m_7731_(outside, Blocks.f_50016_.m_49966_(), 3);
    }

    @Test
    void empHitStunsAClockworkPlayerFor30Ticks() {
        ServerPlayer player = host.player;
        player.m_20049_("Clockwork_Activate");
        // Needs both the Clockwork_Activate tag and the damage id "mod.EMP_blast"; it also sends a
        // shake.
        hurt("mod.EMP_blast", null);
        assertTrue(player.m_19880_().contains("Clockwork_Stuned"));
        assertNotEquals(0.0F, CameraShakeClientHelper.getClientShakeOffset().f_82470_);
        // The stun tag is still present after 30 ticks and is gone after the 31st.
        host.ticks(30);
        assertTrue(player.m_19880_().contains("Clockwork_Stuned"));
        host.tick();
        assertFalse(player.m_19880_().contains("Clockwork_Stuned"));
        player.m_20137_("Clockwork_Activate");
    }

    @Test
    void headHeightHitsStunAndCostAMaltruantVictimTwentyHealth() {
        ServerPlayer player = host.player;
        // Two projectile entities sit at m_20188_() + 0.3 and + 0.15, so the line that decides a
        // head hit lies between these heights.
        Entity low = new ItemEntity(level, 0, player.m_20188_() + 0.3, 0, ItemStack.f_41583_);
        Entity head = new ItemEntity(level, 0, player.m_20188_() + 0.15, 0, ItemStack.f_41583_);
        player.m_20049_("Maltruant");
        player.m_21153_(12.0F);
        hurt("arrow", low);
        // The higher hit leaves health at 12. The lower one takes it to 0, which fits 20 taken
        // from 12 and floored at 0.
        assertEquals(12.0F, player.m_21223_());
        hurt("arrow", head);
        assertEquals(0.0F, player.m_21223_());
        // Without Clockwork_Activate, a head-height hit gives no stun tag.
        assertFalse(player.m_19880_().contains("Clockwork_Stuned"));

        player.m_20049_("Clockwork_Activate");
        hurt("arrow", head);
        assertTrue(player.m_19880_().contains("Clockwork_Stuned"));

        player.m_20137_("Maltruant");
        player.m_20137_("Clockwork_Activate");
        player.m_21153_(player.m_21233_());
        // Waits 31 ticks, the stun length seen in the EMP test, so the stun tag has expired before
        // the next test.
        host.ticks(31);
    }

    @Test
    void maltruantUnloadedWithItsChunkKeepsThePiecesAndTheAltar() {
        KeySavedData data = KeySavedData.get(level);
        BlockPos altar = data.getSlot(5);
        BlockPos key = data.getSlot(2);
        MaltruantEntity boss = EntityRegistry.MALTRUANT.get().m_20615_(level);
        level.m_7967_(boss);
        // Removal with UNLOADED_TO_CHUNK must leave the altar slot, the key slot and the altar
        // block as they were, unlike the removal that follows a death.
        boss.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        host.tick();
        assertEquals(altar, data.getSlot(5));
        assertEquals(key, data.getSlot(2));
        assertNotSame(BlockRegistry.ASH_BLOCK.get(), level.m_8055_(altar).m_60734_());
    }

    @Test
    void afterMaltruantDiesTheSavedFlagsLetALoginRegenerateOnceOnly() {
        MaltruantEntity boss = EntityRegistry.MALTRUANT.get().m_20615_(level);
        level.m_7967_(boss);
        boss.m_146870_();
        host.tick();
        // The storage is saved and reloaded, so the flags are checked as they come back from disk
        // and not from memory.
        level.m_8895_().save();
        level.m_8895_().reload();
        KeySavedData saved = KeySavedData.get(level);
        // After the boss is gone, every generation flag is false.
        assertFalse(saved.partiGen || saved.partiiGen || saved.keyGen || saved.gearGen || saved.hexGen || saved.altarGen);

        host.tick();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(host.player));
        // 19 ticks after the login event, slot 0 has been filled.
        host.ticks(19);
        BlockPos partI = saved.getSlot(0);
        host.ticks(120);
        // After 120 more ticks slot 0 is unchanged and every flag is true, so a login regenerates
        // the pieces once only.
        assertEquals(partI, saved.getSlot(0));
        assertTrue(saved.partiGen && saved.partiiGen && saved.keyGen && saved.gearGen && saved.hexGen && saved.altarGen);
    }

    @Test
    void offeringsWaitTheirFullTimeWhileAnotherLevelTicks() {
        nether();
        BlockPos p = new BlockPos(-40, 64, -40);
        level.m_7731_(p, BlockRegistry.MALTRUANT_PARTII_BLOCK.get().m_49966_(), 3);
        level.m_7731_(p.m_7918_(0, 0, 4), BlockRegistry.MALTRUANT_PARTI_BLOCK.get().m_49966_(), 3);
        level.m_7731_(p.m_7918_(-5, 0, 4), BlockRegistry.MALTRUANT_KEY_BLOCK.get().m_49966_(), 3);
        level.m_7731_(p.m_7918_(-5, 0, 0), BlockRegistry.MALTRUANT_GEAR_BLOCK.get().m_49966_(), 3);
        level.m_7731_(p.m_7918_(-5, 0, -1), BlockRegistry.MALTRUANT_HEX_BLOCK.get().m_49966_(), 3);
        // Here the place event names p with its Part II state, not the hex block placed last.
        MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, p, level.m_8055_(p), host.player));
        List<ItemEntity> offerings = live(ItemEntity.class).stream().filter(e -> e.m_19880_().contains("chrono_altar_offering")).toList();
        List<Double> xs = offerings.stream().map(Entity::m_20185_).toList();
        host.ticks(60);
        // Offering x positions are identical after 60 ticks while the nether also ticks.
        assertEquals(xs, offerings.stream().map(Entity::m_20185_).toList());

        host.ticks(40);
        // Any boss that has appeared by 100 ticks is tagged as a clone before removal, so the
        // slots are not reset.
        live(MaltruantEntity.class).forEach(boss -> { boss.m_20049_("MaltruantClone"); boss.m_146870_(); });
        offerings.forEach(Entity::m_146870_);
        host.tick();
    }

    @Test
    void guardiansSpawnInTheDimensionOfThePlayerTheyHunt() {
        ServerLevel nether = nether();
        ServerPlayer other = new ServerPlayer(host.server, nether, "Other");
        nether.addPlayer(other);
        BlockPos piece = new BlockPos(100, 40, 100);
        KeySavedData.get(nether).setSlot(0, piece);
        nether.m_7731_(piece, Blocks.f_50080_.m_49966_(), 3);
        other.m_6021_(piece.m_123341_() + 0.5, piece.m_123342_() + 1, piece.m_123343_() + 0.5);
        // Waits up to 60 ticks for the nether player to get Chrono.M0, then 30 more, the guardian
        // delay seen in the overworld test.
        for (int i = 0; i < 60 && !other.m_19880_().contains("Chrono.M0"); i++) host.tick();
        host.ticks(30);
        assertTrue(live(SubdoraEntity.class).isEmpty());
        // The Subdora exists only in the nether and targets the nether player, not anyone in the
        // overworld.
        assertTrue(nether.entities().stream().anyMatch(e -> e instanceof SubdoraEntity s && s.m_5448_() == other));

        nether.entities().forEach(Entity::m_146870_);
        KeySavedData.get(nether).setSlot(0, null);
        host.tick();
    }
}
