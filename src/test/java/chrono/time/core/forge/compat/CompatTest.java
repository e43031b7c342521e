/*
 * Boots the Host with the ars_nouveau, citadel, tacz and controllable mods and checks each
 * integration. The time stop glyph pauses for a duration, and the level tick rate becomes a single
 * Citadel modifier. TaCZ guns keep shooting, animating and switching for the manipulator while
 * paused, but do nothing for a pauseable player. Two guns are added at boot to the local player's
 * inventory, the automatic rifle in slot 0 and the burst gun in slot 1. Tests choose one by
 * setting f_35977_ and reset it to 0. Server and client pause states are both read.
 */
package chrono.time.core.forge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import chrono.time.TimeClock;
import chrono.time.core.data.PauseTimeData;
import chrono.time.core.forge.compat.arsnouveau.glyphs.EffectTimeStop;
import chrono.time.core.forge.compat.tacz.event.TaczEventHandler;

import com.github.alexthe666.citadel.server.tick.ServerTickRateTracker;
import com.github.alexthe666.citadel.server.tick.modifier.TickRateModifier;
import com.hollingsworth.arsnouveau.api.registry.GlyphRegistry;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.client.animation.statemachine.LuaAnimationStateMachine;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.client.gameplay.LocalPlayerDataHolder;
import com.tacz.guns.client.input.ShootKey;
import com.tacz.guns.client.resource.index.ClientGunIndex;
import com.tacz.guns.compat.controllable.ControllableInner;
import com.tacz.guns.item.ModernKineticGunItem;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.BurstData;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.guns.util.DelayedTask;

import java.util.List;

import host.Host;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CompatTest {
    static Host host;
    static PauseTimeData server;
    static LocalPlayer local;
    static LuaAnimationStateMachine<?> rifleAnimations;

    @BeforeAll
    static void boot() throws Exception {
        host = new Host("ars_nouveau", "citadel", "tacz", "controllable");
        server = PauseTimeData.get(host.overworld).orElseThrow();
        local = Minecraft.m_91087_().f_91074_;
        rifleAnimations = gun("rifle", FireMode.AUTO, false);
        gun("burst", FireMode.BURST, false);
    }

    /**
     * Registers the gun id with TimelessAPI, gives the local player one of it and returns the
     * client index's animation state machine, whose triggered list the tests inspect.
     */
    static LuaAnimationStateMachine<?> gun(String name, FireMode mode, boolean continuous) {
        ResourceLocation id = new ResourceLocation("tacz", name);
        ClientGunIndex display = new ClientGunIndex();
        TimelessAPI.registerGun(id, new CommonGunIndex(new GunData(new BurstData(continuous))), display);
        local.m_150109_().m_36054_(new ItemStack(new ModernKineticGunItem(id, mode)));
        return display.getAnimationStateMachine();
    }

    static boolean clientPaused() {
        return PauseTimeData.get(Minecraft.m_91087_().f_91073_).orElseThrow().isTimePaused();
    }

    /**
     * Looks up the glyph under glyph_timestop and resolves it for caster with a fresh context and
     * the given duration multiplier.
     */
    static void cast(LivingEntity caster, double durationMultiplier) {
        SpellContext context = new SpellContext();
        EffectTimeStop glyph = (EffectTimeStop) GlyphRegistry.getSpellpartMap().get(TimeClock.id("glyph_timestop"));
        glyph.onResolve(null, host.overworld, caster, new SpellStats(durationMultiplier), context, new SpellResolver(context));
    }

    @Test
    void timeStopGlyphPausesForSixSeconds() {
        assertSame(EffectTimeStop.INSTANCE, GlyphRegistry.getSpellpartMap().get(TimeClock.id("glyph_timestop")));
        host.command("/chrono pauseTime false");
        // Multiplier 0 gives 120 ticks, six seconds at 20 per second: still paused after 119
        // ticks, unpaused after the 120th, on server and client.
        cast(host.player, 0);
        assertTrue(server.isTimePaused());
        assertTrue(clientPaused());
        host.ticks(119);
        assertTrue(server.isTimePaused());
        host.tick();
        assertFalse(server.isTimePaused());
        assertFalse(clientPaused());
    }

    @Test
    void timeStopGlyphRules() {
        host.command("/chrono pauseTime false");
        // A creeper caster does not pause time.
        cast(new Creeper(EntityType.f_20558_, host.overworld), 0);
        assertFalse(server.isTimePaused());

        // Multiplier 1 lengthens the pause, so it still holds after 139 ticks.
        cast(host.player, 1);
        host.ticks(139);
        assertTrue(server.isTimePaused());
        // Casting again while paused ends the pause at once.
        cast(host.player, 1);
        assertFalse(server.isTimePaused());
        // A pause started by command survives the next tick after the casts.
        host.command("/chrono pauseTime true");
        host.tick();
        assertTrue(server.isTimePaused());
        host.command("/chrono pauseTime false");
    }

    @Test
    void levelTickrateBecomesTheOneCitadelGlobalModifier() {
        List<TickRateModifier> modifiers = ServerTickRateTracker.getForServer(host.server).tickRateModifierList;
        // After 10 and then 40 there is still one modifier, and its multiplier 0.5 is rate 10 over
        // the normal 20.
        server.setTickrate(10);
        server.setTickrate(40);
        assertEquals(1, modifiers.size());
        assertEquals(0.5f, modifiers.get(0).getTickRateMultiplier());

        // When the PAUSE ability tick of 1 ends, the rate returns to 20 and the single modifier
        // reads 1.
        server.addAbilityTick(1, PauseTimeData.AbilityType.PAUSE);
        host.tick();
        assertEquals(1, modifiers.size());
        assertEquals(1f, modifiers.get(0).getTickRateMultiplier());
    }

    @Test
    void manipulatorsGunKeepsWorkingWhilePaused() {
        LocalPlayerDataHolder holder = LocalPlayerDataHolder.of(local);
        host.command("/chrono pauseTime true");
        // Selects the rifle and ticks once so the held gun is settled before counting.
        local.m_150109_().f_35977_ = 0;
        host.tick();
        int animations = rifleAnimations.triggered.size(), shots = holder.shotCount, ends = ControllableInner.clientTickEnds;
        // A pending delayed task that returns true; it must be gone after the tick, so delayed
        // tasks run while paused.
        DelayedTask.SUPPLIERS.add(() -> true);
        ShootKey.SHOOT_KEY.setDown(true);
        host.tick();
        ShootKey.SHOOT_KEY.setDown(false);
        // One tick with the key down triggers two animations, idle first, plus one shot and one
        // Controllable tick end.
        assertEquals(animations + 2, rifleAnimations.triggered.size());
        assertEquals("idle", rifleAnimations.triggered.get(animations));
        assertEquals(shots + 1, holder.shotCount);
        assertEquals(ends + 1, ControllableInner.clientTickEnds);
        assertTrue(DelayedTask.SUPPLIERS.isEmpty());

        int draws = holder.drawCount;
        // Switching to slot 1 counts one draw and records the slot 0 stack as put away.
        local.m_150109_().f_35977_ = 1;
        host.tick();
        assertEquals(draws + 1, holder.drawCount);
        assertSame(local.m_150109_().m_8020_(0), holder.lastPutAway);
        local.m_150109_().f_35977_ = 0;
        host.command("/chrono pauseTime false");
    }

    @Test
    void walkingOnTheGroundPlaysTheWalkAnimation() {
        BlockPos below = new BlockPos(0, -1, 0);
        // The block below and the x value 0.2 given to m_20334_ set up walking on the ground for
        // one animation tick; both are undone before the assertion.
        local.m_9236_().m_7731_(below, Blocks.f_50080_.m_49966_(), 3);
        local.m_20334_(0.2, 0, 0);
        TaczEventHandler.Client.tickAnimation(local, local.m_150109_().m_8020_(0));
        local.m_20256_(Vec3.f_82478_);
        local.m_9236_().m_7731_(below, Blocks.f_50016_.m_49966_(), 3);
        assertEquals("walk", rifleAnimations.triggered.get(rifleAnimations.triggered.size() - 1));
    }

    @Test
    void burstGunFiresOncePerPress() {
        LocalPlayerDataHolder holder = LocalPlayerDataHolder.of(local);
        host.command("/chrono pauseTime true");
        local.m_150109_().f_35977_ = 1;
        host.tick();
        int shots = holder.shotCount;
        ShootKey.SHOOT_KEY.setDown(true);
        // Holding the key for two ticks fires one burst shot; after a tick with the key released,
        // a new press fires again.
        host.ticks(2);
        ShootKey.SHOOT_KEY.setDown(false);
        assertEquals(shots + 1, holder.shotCount);
        host.tick();
        ShootKey.SHOOT_KEY.setDown(true);
        host.tick();
        ShootKey.SHOOT_KEY.setDown(false);
        assertEquals(shots + 2, holder.shotCount);
        local.m_150109_().f_35977_ = 0;
        host.command("/chrono pauseTime false");
    }

    @Test
    void pauseablePlayersGunDoesNothing() {
        LocalPlayerDataHolder holder = LocalPlayerDataHolder.of(local);
        // A fresh creeper as manipulator leaves the local player pauseable; sync pushes the pause
        // to the client.
        server.setTimeManipulator(new Creeper(EntityType.f_20558_, host.overworld));
        server.pauseTime(true);
        server.sync(host.overworld);
        int animations = rifleAnimations.triggered.size(), shots = holder.shotCount, ends = ControllableInner.clientTickEnds;
        ShootKey.SHOOT_KEY.setDown(true);
        host.tick();
        ShootKey.SHOOT_KEY.setDown(false);
        // No animation, shot or Controllable tick end happens for a pauseable player.
        assertEquals(animations, rifleAnimations.triggered.size());
        assertEquals(shots, holder.shotCount);
        assertEquals(ends, ControllableInner.clientTickEnds);
        server.pauseTime(false);
        server.sync(host.overworld);
    }
}
