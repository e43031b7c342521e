/*
 * Exercises ChronoTickrate's static state: the rate, the pause flag, the whitelist and the freeze
 * targets. It checks what that state does in the client getters, in TimeFreezeHelper, in
 * TimeClockIntegration and in ChronoProjectileGate. shouldTickThisFrame is called directly, once
 * per simulated tick, so the pattern of true and false results shows the skip cadence. Because the
 * state is static, an @AfterEach hook puts everything back to rate 20, unpaused, with both sets
 * empty after every test.
 */
package chrono.time;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.UUID;

import host.Host;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ChronoTickrateTest {
    static Host host;

    @BeforeAll
    static void boot() throws Exception {
        host = new Host();
    }

    @AfterEach
    void reset() {
        // Without this reset, a rate or whitelist left by one test would change the cadence that
        // the next test expects.
        ChronoTickrate.setServerTickrate(20);
        ChronoTickrate.setServerPaused(false);
        ChronoTickrate.clearWhitelist();
        ChronoTickrate.updateServerFreezeTargets(Set.of());
    }

    static Creeper creeper(Level level) {
        return new Creeper(EntityType.f_20558_, level);
    }

    @Test
    void serverStateReachesTheClientAndItsGates() {
        Level client = Minecraft.m_91087_().f_91073_;
        Creeper immune = creeper(client), frozen = creeper(client), other = creeper(client);
        ChronoTickrate.setServerTickrate(5);
        ChronoTickrate.setServerPaused(true);
        ChronoTickrate.addWhitelist(immune.m_20148_());
        ChronoTickrate.addWhitelist(host.player.m_20148_());
        ChronoTickrate.updateServerFreezeTargets(Set.of(frozen.m_20148_()));

        // The server setters show up in the client getters at once, with no tick in between.
        assertEquals(5f, ChronoTickrate.getClientTickrate());
        assertTrue(ChronoTickrate.isClientPaused());
        assertTrue(ChronoTickrate.isWhitelistedClient(immune.m_20148_()));
        assertTrue(ChronoTickrate.isWhitelistedClient(host.player.m_20148_()));
        assertTrue(ChronoTickrate.isFreezeTargetClient(frozen.m_20148_()));
        // While paused, the whitelisted creeper ticks and the other creeper does not.
        assertTrue(ChronoTickrate.shouldTickThisFrame(immune));
        assertFalse(ChronoTickrate.shouldTickThisFrame(other));
        assertTrue(TimeFreezeHelper.isTimePaused(client));
        assertFalse(TimeFreezeHelper.shouldFreezeEntity(immune));
        assertTrue(TimeClockIntegration.isEntityFrozen(other));

        ChronoTickrate.setServerPaused(false);
        assertFalse(TimeFreezeHelper.shouldFreezeEntity(other));
        assertTrue(TimeClockIntegration.isEntityIndividuallyFrozen(frozen));
        // With pause off, the tickrate reported for an entity is the server rate of 5.0, not the
        // 20 passed in.
        assertEquals(5.0, TimeClockIntegration.getEntityTickrate(other, 20));
    }

    @Test
    void slowRateSkipsTicksAndKeepsTheFractionUntilTheRateChanges() {
        Creeper mob = creeper(host.overworld);
        ChronoTickrate.setServerTickrate(5);
        // At rate 5 the mob ticks on every fourth call: three falses, then true.
        assertFalse(ChronoTickrate.shouldTickThisFrame(mob));
        assertFalse(ChronoTickrate.shouldTickThisFrame(mob));
        // A whitelist change in the middle of the cycle does not restart the count.
        ChronoTickrate.addWhitelist(UUID.randomUUID());
        assertFalse(ChronoTickrate.shouldTickThisFrame(mob));
        assertTrue(ChronoTickrate.shouldTickThisFrame(mob));

        assertFalse(ChronoTickrate.shouldTickThisFrame(mob));
        // After the change to rate 10, the second call returns true.
        ChronoTickrate.setServerTickrate(10);
        assertFalse(ChronoTickrate.shouldTickThisFrame(mob));
        assertTrue(ChronoTickrate.shouldTickThisFrame(mob));
        // The player gets true here, on a call where the mob's first call at this rate got false.
        assertTrue(ChronoTickrate.shouldTickThisFrame(host.player));
    }

    @Test
    void fastRateQueuesExtraTicksFromWholeAndFraction() {
        Creeper mob = creeper(host.overworld);
        ChronoTickrate.setServerTickrate(50);
        // At rate 50 each call ticks, and the extras are consistent with 2.5 ticks per call: 1
        // extra the first time, then 2 once the half has built up.
        assertTrue(ChronoTickrate.shouldTickThisFrame(mob));
        assertEquals(1, ChronoTickrate.popExtraTicks(mob));
        assertTrue(ChronoTickrate.shouldTickThisFrame(mob));
        assertEquals(2, ChronoTickrate.popExtraTicks(mob));
        // popExtraTicks drains the count, so a second pop returns 0.
        assertEquals(0, ChronoTickrate.popExtraTicks(mob));
    }

    @Test
    void clientAndServerCopiesOfAnEntityKeepTheirOwnCadence() {
        Creeper onServer = creeper(host.overworld), onClient = creeper(Minecraft.m_91087_().f_91073_);
        // The client creeper is given onServer's m_20148_() value, so both copies share one id.
        onClient.m_20084_(onServer.m_20148_());
        ChronoTickrate.setServerTickrate(10);
        assertFalse(ChronoTickrate.shouldTickThisFrame(onServer));
        assertFalse(ChronoTickrate.shouldTickThisFrame(onClient));
        assertTrue(ChronoTickrate.shouldTickThisFrame(onServer));
        // Both copies follow the false-then-true pattern of rate 10 on their own. If they shared
        // one count, the client's first call would come back true.
        assertTrue(ChronoTickrate.shouldTickThisFrame(onClient));
    }

    @Test
    void aRateAtThePauseEpsilonCountsAsPaused() {
        Creeper mob = creeper(host.overworld);
        // 0.1 is treated as paused on both sides, and 0.2 is not; a negative rate is stored as
        // MIN_EFFECTIVE_TICKRATE.
        ChronoTickrate.setServerTickrate(0.1f);
        assertTrue(ChronoTickrate.isEffectivelyPausedServer());
        assertFalse(ChronoTickrate.shouldTickThisFrame(mob));
        assertTrue(TimeFreezeHelper.shouldFreezeEntity(mob));
        assertTrue(ChronoTickrate.isEffectivelyPausedClient());

        ChronoTickrate.setServerTickrate(0.2f);
        assertFalse(ChronoTickrate.isEffectivelyPausedServer());
        ChronoTickrate.setServerTickrate(-5);
        assertEquals(ChronoTickrate.MIN_EFFECTIVE_TICKRATE, ChronoTickrate.getServerTickrate());
    }

    @Test
    void whitelistBeatsFreezeTargetAndPauseButNotInTimeFreezeHelper() {
        Creeper both = creeper(host.overworld), frozen = creeper(host.overworld), tagged = creeper(host.overworld);
        tagged.m_20049_("FreezeTime");
        ChronoTickrate.addWhitelist(both.m_20148_());
        ChronoTickrate.updateServerFreezeTargets(Set.of(both.m_20148_(), frozen.m_20148_()));

        // A freeze target and an entity tagged "FreezeTime" on the server both skip the tick.
        assertFalse(ChronoTickrate.shouldTickThisFrame(frozen));
        assertFalse(ChronoTickrate.shouldTickThisFrame(tagged));
        // Being whitelisted lets a creeper tick even though it is also a freeze target, yet
        // TimeFreezeHelper still reports it as frozen.
        assertTrue(ChronoTickrate.shouldTickThisFrame(both));
        assertTrue(TimeFreezeHelper.shouldFreezeEntity(both));
        Creeper taggedOnClient = creeper(Minecraft.m_91087_().f_91073_);
        taggedOnClient.m_20049_("FreezeTime");
        // On the client level, the "FreezeTime" tag alone does not make the creeper a freeze
        // target.
        assertFalse(ChronoTickrate.isFreezeTarget(taggedOnClient));

        ChronoTickrate.setServerPaused(true);
        // Under pause the whitelisted creeper ticks, but the player, who is not listed, does not.
        assertTrue(ChronoTickrate.shouldTickThisFrame(both));
        assertFalse(ChronoTickrate.shouldTickThisFrame(host.player));
    }

    @Test
    void removingFromTheWhitelistClearsOnlyThatEntitysGlow() {
        Creeper listed = creeper(host.overworld), unlisted = creeper(host.overworld);
        host.overworld.m_7967_(listed);
        host.overworld.m_7967_(unlisted);
        listed.m_146915_(true);
        unlisted.m_146915_(true);
        ChronoTickrate.addWhitelist(listed.m_20148_());

        // Removing an id that was never listed leaves that creeper's m_142038_() true. Removing
        // the listed one turns it false and takes it off the client whitelist.
        ChronoTickrate.removeWhitelist(unlisted.m_20148_());
        assertTrue(unlisted.m_142038_());
        ChronoTickrate.removeWhitelist(listed.m_20148_());
        assertFalse(listed.m_142038_());
        assertFalse(ChronoTickrate.isWhitelistedClient(listed.m_20148_()));
        listed.m_146870_();
        unlisted.m_146870_();
    }

    @Test
    void projectileGateSpreadsOneTicksMoveOverTheSkippedTicks() {
        ItemEntity item = new ItemEntity(Minecraft.m_91087_().f_91073_, 0, 0, 0, ItemStack.f_41583_);
        ChronoTickrate.setServerTickrate(5);

        // At rate 5 this tick is skipped, and the 3-block move made during it is cut to 1.0 by
        // endTick, one third.
        assertFalse(ChronoProjectileGate.beginTick(item));
        item.m_6034_(3, 0, 0);
        ChronoProjectileGate.endTick(item);
        assertEquals(1.0, item.m_20185_(), 1e-9);

        item.f_19797_ = 1;
        // Each later tick hands out the next step: x goes from 1 to 2, then from 2 to 3. A
        // repeated beginTick on the same tick value still returns true.
        assertTrue(ChronoProjectileGate.beginTick(item));
        assertTrue(ChronoProjectileGate.pollLerpStep(item));
        assertEquals(2.0, item.m_20185_(), 1e-9);
        assertTrue(ChronoProjectileGate.beginTick(item));
        item.f_19797_ = 2;
        assertTrue(ChronoProjectileGate.beginTick(item));
        assertTrue(ChronoProjectileGate.pollLerpStep(item));
        assertEquals(3.0, item.m_20185_(), 1e-9);
        // Once x reaches 3.0 no steps are left, and at tick value 3 the gate skips again.
        assertFalse(ChronoProjectileGate.pollLerpStep(item));
        item.f_19797_ = 3;
        assertFalse(ChronoProjectileGate.beginTick(item));
        // forget drops the gate's record for this entity, so the next test starts from nothing.
        ChronoProjectileGate.forget(item);
    }

    @Test
    void projectileGateLeavesTheMoveWholeWhenTheNextTickRunsToo() {
        ItemEntity item = new ItemEntity(Minecraft.m_91087_().f_91073_, 0, 0, 0, ItemStack.f_41583_);
        // At rate 15 the move is not split: x stays at the full 3.0 and no step is queued.
        ChronoTickrate.setServerTickrate(15);

        assertFalse(ChronoProjectileGate.beginTick(item));
        item.m_6034_(3, 0, 0);
        ChronoProjectileGate.endTick(item);
        assertEquals(3.0, item.m_20185_(), 1e-9);
        assertFalse(ChronoProjectileGate.pollLerpStep(item));
        ChronoProjectileGate.forget(item);
    }
}
