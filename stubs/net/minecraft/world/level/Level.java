// Stand-in for Minecraft's Level (the host game, not served here): keeps block states, entities, game and day time, and capabilities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public abstract class Level extends CapabilityProvider<Level> {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();

    private final ResourceKey<Level> dimension;
    // Positions are stored as immutable copies; a missing entry is air.
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    protected long dayTime;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        super(Level.class);
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
    }

    // isClientSide
    public boolean m_5776_() {
        return f_46443_;
    }

    // dimension
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    // getServer: none on this side; ServerLevel answers its server.
    @Nullable
    public MinecraftServer m_7654_() {
        return null;
    }

    // getGameTime
    public long m_46467_() {
        return gameTime;
    }

    // getDayTime
    public long m_46468_() {
        return dayTime;
    }

    // getRandom
    public RandomSource m_213780_() {
        return f_46441_;
    }

    // getBlockState: air where nothing was set.
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(key(pos));
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    // setBlock: the flags (neighbour updates, client sync) have nothing to act on here.
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockPos at = key(pos);
        if (state == null || state.m_60795_()) {
            blocks.remove(at);
        } else {
            blocks.put(at, state);
        }
        return true;
    }

    // isEmptyBlock
    public boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    // getBlockEntity: no stand-in block carries a block entity.
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return null;
    }

    // levelEvent (sounds and particles for the client): nothing to show here.
    public void m_46796_(int type, BlockPos pos, int data) {
    }

    // playSound at a position: no audio here.
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    // playSound at a block: no audio here.
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    // addFreshEntity: posts EntityJoinLevelEvent and adds the entity unless a listener cancelled it
    // or an entity with the same UUID is already here.
    public boolean m_7967_(Entity entity) {
        for (Entity e : entities) {
            if (e == entity || (!e.m_213877_() && e.m_20148_().equals(entity.m_20148_()))) return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }

    // players: the players among this level's entities.
    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entities) {
            if (e instanceof Player p && !p.m_213877_()) players.add(p);
        }
        return players;
    }

    // getEntities: entities (other than the excepted one) whose position lies in the box and that pass the filter.
    public List<Entity> m_6249_(@Nullable Entity except, AABB area, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities) {
            if (e != except && !e.m_213877_() && area.m_82390_(e.m_20182_()) && filter.test(e)) found.add(e);
        }
        return found;
    }

    // getEntitiesOfClass: entities of the class whose position lies in the box.
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && !e.m_213877_() && area.m_82390_(e.m_20182_())) found.add(type.cast(e));
        }
        return found;
    }

    // Plumbing: the live entity list (discarded entities stay until the next tickEntities).
    public List<Entity> entities() {
        return entities;
    }

    // Plumbing: ticks every entity still present, then drops the discarded ones with EntityLeaveLevelEvent.
    public void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.m_213877_()) e.m_8119_();
        }
        for (Entity e : new ArrayList<>(entities)) {
            if (e.m_213877_()) {
                entities.remove(e);
                MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e, this));
            }
        }
    }

    // Plumbing: one tick of game and day time.
    public void tickTime() {
        gameTime++;
        dayTime++;
    }

    private static BlockPos key(BlockPos pos) {
        return new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }
}
