/*
 * Stores one level's time state: whether time is paused, who controls the pause, a level tickrate
 * with per-entity overrides, a whitelist of exempt entities, countdown ability entries and a
 * TimeBoxManager. tick() advances time boxes and ability countdowns. A countdown ending can
 * unpause time or reset the rate, and the method then calls sync. The sync methods do nothing
 * here. The Forge subclass PauseTimeDataImpl supplies them and also routes tickrate changes, and
 * get() resolves that subclass from the level's capability.
 */
package chrono.time.core.data;

import chrono.time.client.shader.ShaderHandler;
import chrono.time.core.data.forge.PauseTimeDataImpl;
import chrono.time.core.data.timebox.TimeBox;
import chrono.time.core.data.timebox.TimeBoxManager;
import chrono.time.core.helper.TagHelper;
import chrono.time.core.networking.ModPackets;
import chrono.time.core.networking.packets.SoundManagerS2CPacket;
import chrono.time.core.platform.NetworkPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class PauseTimeData implements ITimeData{
    Level level;
    private boolean timePaused;
    /**
     * This starts as a random UUID, so no real entity is expected to count as the manipulator
     * until setTimeManipulator runs.
     */
    private UUID timeManipulator = UUID.randomUUID();
    private float tickrate;
    private ShaderHandler shaderHandler;
    private final Map<UUID,String> whitelist;
    private final List<AbilityTick> abilityTicks;
    private final TimeBoxManager timeBoxManager = new TimeBoxManager();
    /**
     * These per-entity overrides are not written by writeToTag or read by readFromTag, so only the
     * level tickrate survives a save.
     */
    private final Map<UUID, Float> entityTickrates;



    public PauseTimeData(Level level) {
        this.tickrate = 20;
        this.entityTickrates = new HashMap<>();
        this.whitelist = new HashMap<>();
        this.abilityTicks = new ArrayList<>();
        this.level = level;
        this.timePaused = false;
    }

    public static Optional<? extends PauseTimeData> get(Level level) {
        return PauseTimeDataImpl.get(level);
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public float getTickrate() {
        return tickrate;
    }

    @Override
    public float getTickrateForEntity(Entity entity) {
        if (entity == null) return tickrate;
        // An entity without an override falls back to the level tickrate.
        return entityTickrates.getOrDefault(entity.m_20148_(), tickrate);
    }

    public void setTickrateForEntity(Entity entity, float tickrate) {
        if (entity != null) entityTickrates.put(entity.m_20148_(), tickrate);
    }

    @Override
    public void setTickrate(float tickrate) {
        this.tickrate = tickrate;
    }

    @Override
    public boolean isTimePaused() {
        return timePaused;
    }

    @Override
    public void pauseTime(boolean pause) {
        timePaused = pause;
    }

    @Override
    public boolean isTimeManipulator(LivingEntity entity) {
        return entity.m_20148_().equals(timeManipulator);
    }

    @Override
    public boolean isPauseableEntity(Entity entity) {
        // Whitelisted entities and the manipulator are exempt. A non-living entity that is not
        // whitelisted is always pauseable.
        if (entity == null) return false;
        if (isInWhiteList(entity)) return false;
        if (entity instanceof LivingEntity living) return !isTimeManipulator(living);
        return true;
    }

    @Override
    public void setTimeManipulator(LivingEntity entity) {
        this.timeManipulator = entity.m_20148_();
    }

    @Override
    public CompoundTag writeToTag() {
        return writeToTag(new CompoundTag());
    }

    public CompoundTag writeToTag(CompoundTag tag) {
        tag.m_128379_("timePaused", timePaused);
        tag.m_128362_("timeManipulator", timeManipulator);
        tag.m_128350_("tickrate", tickrate);
        TagHelper.writeUUIDMapToTag(whitelist, tag, "whitelist");
        TagHelper.writeListTickToTag(abilityTicks, tag, "abilityTicks");
        tag.m_128365_("timeBoxManager", timeBoxManager.writeToTag());
        return tag;
    }

    @Override
    public void readFromTag(CompoundTag tag) {
        timePaused = tag.m_128471_("timePaused");
        timeManipulator = tag.m_128342_("timeManipulator");
        tickrate = tag.m_128457_("tickrate");
        // The whitelist and ability entries are read into the existing collections through
        // TagHelper, while entityTickrates is left untouched.
        TagHelper.readUUIDMapFromTag(whitelist, tag, "whitelist");
        TagHelper.readTickFromTag(abilityTicks, tag, "abilityTicks");
        this.timeBoxManager.readFromTag(tag.m_128469_("timeBoxManager"));
    }

    @Override
    public Map<UUID,String> getWhitelist() {
        return whitelist;
    }

    @Override
    public boolean isInWhiteList(Entity entity) {
        return isInWhiteList(entity.m_20148_());
    }

    @Override
    public boolean isInWhiteList(UUID uuid) {
        return whitelist.containsKey(uuid);
    }

    @Override
    public void addToWhitelist(Entity entity) {
        // The value stored is the string of the entity type's description.
        whitelist.put(entity.m_20148_(), entity.m_6095_().m_20676_().getString());
    }

    @Override
    public void removeFromWhitelist(Entity entity) {
        // A two-argument remove deletes the entry only if the stored string still equals the
        // entity type's current description string.
        whitelist.remove(entity.m_20148_(), entity.m_6095_().m_20676_().getString());
    }

    @Override
    public void removeFromWhitelist(UUID uuid) {
        // This passes the current value, so any entry for the UUID is removed. An absent UUID
        // makes this a no-op.
        whitelist.remove(uuid, whitelist.get(uuid));
    }

    @Override
    public ShaderHandler getShaderHandler() {
        return shaderHandler;
    }

    @Override
    public void setShaderHandler(ShaderHandler shaderHandler) {
        this.shaderHandler = shaderHandler;
    }

    public void addAbilityTick(int tick, AbilityType type) {
        abilityTicks.add(new AbilityTick(tick, type));
    }

    public void addAbilityTick(int tick, AbilityType type, ResourceLocation id) {
        abilityTicks.add(new AbilityTick(tick, type, id));
    }

    public void removeAbilityTick(ResourceLocation id) {
        // Objects.equals lets a null id match entries whose id is null. Every entry with an equal
        // id is removed, not just the first.
        abilityTicks.removeIf(tick -> Objects.equals(tick.getId(), id));
    }

    public void clientTick() {
    }

    /**
     * Order per tick: time boxes advance, expired boxes are dropped, then ability counters
     * decrement and finished ones are removed. A removed time box or an expired pause requests a
     * sync.
     */
    public void tick() {
        boolean needSync = false;
        // The pause state is captured before countdowns expire, so a pause that ends during this
        // tick still triggers a sync.
        boolean wasPaused = timePaused;
        timeBoxManager.tick();
        needSync = timeBoxManager.removeTimeBoxIf(TimeBox::remove);
        // Each counter is decremented before it is checked, so an entry added with 3 is removed on
        // the third call: 3 to 2, 2 to 1, then 1 to 0.
        abilityTicks.forEach(AbilityTick::tick);
        abilityTicks.removeIf(tick -> {
            if (!tick.remove()) return false;
            // A PAUSE expiring while paused resumes the sounds of every player in the level,
            // then unpauses. Every other expiry resets the level rate to 20 through
            // setTickrate, so subclass overrides still apply.
            if(tick.getType() == AbilityType.PAUSE && timePaused) {
                if (level instanceof ServerLevel serverLevel) {
                    serverLevel.m_6907_().forEach(player ->
                            NetworkPlatform.sendToClient(player, new SoundManagerS2CPacket(ModPackets.SOUND_MANAGER, false)));
                }
                pauseTime(false);
            }
            else setTickrate(20);
            return true;
        });

        // The sync is also sent when only a time box was removed, even if the pause state did not
        // change.
        if (needSync || wasPaused != timePaused) sync(level);
    }

    /**
     * Sets the level rate and overwrites every existing per-entity override with the same value.
     * For example, overrides of A at 5 and B at 40 both become 10 after a call with 10. Entities
     * without an override are not added. Zero or negative rates are ignored. The field is assigned
     * directly, so a subclass override of setTickrate is not applied.
     */
    public void setTickrateForAll(float tickrate) {
        // Safety check
        if (tickrate <= 0) return;

        this.tickrate = tickrate;
        entityTickrates.replaceAll((u,v) -> tickrate);
    }

    public TimeBoxManager getTimeBoxManager() {
        return timeBoxManager;
    }

    /**
     * Does nothing here. PauseTimeDataImpl overrides it to send this data to clients in the
     * level's dimension.
     */
    public void sync(Level level) {

    }

    public void syncToClient(ServerPlayer player, Level level) {

    }

    public void syncToAllLevel(Iterable<ServerLevel> levels, Consumer<PauseTimeData> operation) { }

    /**
     * Ability types are saved by name() and restored with valueOf, so renaming a constant makes
     * saved entries with the old name fail to load.
     */
    public enum AbilityType {
        PAUSE
    }
}
