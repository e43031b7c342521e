// Stand-in for Minecraft's Entity (the host game, not served here): keeps type, UUID, id, position and old position, rotation,
// motion, tags and flags (no gravity, invulnerable, glowing), and saves to / loads from a CompoundTag. No physics: a tick moves the entity by its motion.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final EntityType<?> type;
    private final Level level;
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private final Set<String> tags = new HashSet<>();
    private boolean noGravity;
    private boolean invulnerable;
    private boolean glowing;
    private RemovalReason removalReason;

    // tickCount
    public int f_19797_;
    // hasImpulse
    public boolean f_19812_;
    // xo, yo, zo: the position at the start of the tick
    public double f_19854_, f_19855_, f_19856_;
    // xOld, yOld, zOld
    public double f_19790_, f_19791_, f_19792_;
    // yRotO, xRotO
    public float f_19859_, f_19860_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    // tick: remembers the old position and rotation, moves by the motion, counts the tick.
    public void m_8119_() {
        m_146867_();
        if (!deltaMovement.equals(Vec3.f_82478_)) {
            m_6034_(x + deltaMovement.f_82479_, y + deltaMovement.f_82480_, z + deltaMovement.f_82481_);
        }
        f_19797_++;
    }

    // setOldPosAndRot
    public void m_146867_() {
        f_19854_ = f_19790_ = x;
        f_19855_ = f_19791_ = y;
        f_19856_ = f_19792_ = z;
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    // moveTo: places the entity with this rotation, old position and rotation included.
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        m_146867_();
    }

    // teleportTo
    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    // setPos
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    // getX / getY / getZ
    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    // getEyeY: 85% of the type's height above the feet.
    public double m_20188_() {
        return y + type.height * 0.85F;
    }

    // position
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    // getBoundingBox: the type's width and height around the feet position.
    public AABB m_20191_() {
        double half = type.width / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.height, z + half);
    }

    // getYRot / getXRot / setYRot / setXRot
    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    // getDeltaMovement / setDeltaMovement
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    // onGround: standing right on a block that isn't air (there is no falling here).
    public boolean m_20096_() {
        if (level == null) return false;
        BlockPos below = new BlockPos((int) Math.floor(x), (int) Math.floor(y - 1.0E-4), (int) Math.floor(z));
        return !level.m_8055_(below).m_60795_();
    }

    // isSprinting / isCrouching: nothing moves the entity by input here.
    public boolean m_20142_() {
        return false;
    }

    public boolean m_6047_() {
        return false;
    }

    // setNoGravity / setInvulnerable
    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    // setGlowingTag / hasGlowingTag
    public void m_146915_(boolean glowing) {
        this.glowing = glowing;
    }

    public boolean m_142038_() {
        return glowing;
    }

    // level
    public Level m_9236_() {
        return level;
    }

    // getUUID / setUUID
    public UUID m_20148_() {
        return uuid;
    }

    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    // getId
    public int m_19879_() {
        return id;
    }

    // getType
    public EntityType<?> m_6095_() {
        return type;
    }

    // getTags / addTag / removeTag
    public Set<String> m_19880_() {
        return tags;
    }

    public boolean m_20049_(String tag) {
        return tags.add(tag);
    }

    public boolean m_20137_(String tag) {
        return tags.remove(tag);
    }

    // remove: marks the entity removed; its level drops it on the next entity tick.
    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
    }

    // discard
    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    // isRemoved
    public boolean m_213877_() {
        return removalReason != null;
    }

    // getRemovalReason: null while the entity is in its level.
    public RemovalReason m_146911_() {
        return removalReason;
    }

    // Forge's revive: takes back the removal.
    public void revive() {
        removalReason = null;
    }

    // isAlive
    public boolean m_6084_() {
        return !m_213877_();
    }

    // saveWithoutId: position, motion, rotation, UUID, flags and tags, then the subclass data.
    public CompoundTag m_20240_(CompoundTag tag) {
        ListTag pos = new ListTag();
        pos.add(DoubleTag.m_128500_(x));
        pos.add(DoubleTag.m_128500_(y));
        pos.add(DoubleTag.m_128500_(z));
        tag.m_128365_("Pos", pos);
        ListTag motion = new ListTag();
        motion.add(DoubleTag.m_128500_(deltaMovement.f_82479_));
        motion.add(DoubleTag.m_128500_(deltaMovement.f_82480_));
        motion.add(DoubleTag.m_128500_(deltaMovement.f_82481_));
        tag.m_128365_("Motion", motion);
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.m_128566_(yRot));
        rotation.add(FloatTag.m_128566_(xRot));
        tag.m_128365_("Rotation", rotation);
        tag.m_128362_("UUID", uuid);
        tag.m_128379_("Invulnerable", invulnerable);
        if (noGravity) tag.m_128379_("NoGravity", true);
        if (glowing) tag.m_128379_("Glowing", true);
        if (!tags.isEmpty()) {
            ListTag tagList = new ListTag();
            for (String t : tags) tagList.add(StringTag.m_129297_(t));
            tag.m_128365_("Tags", tagList);
        }
        m_7380_(tag);
        return tag;
    }

    // load: reads back what saveWithoutId wrote (keys that are missing keep their current value).
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6);
        if (pos.size() == 3) m_6034_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2));
        ListTag motion = tag.m_128437_("Motion", 6);
        if (motion.size() == 3) m_20334_(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2));
        ListTag rotation = tag.m_128437_("Rotation", 5);
        if (rotation.size() == 2) {
            yRot = rotation.m_128775_(0);
            xRot = rotation.m_128775_(1);
        }
        m_146867_();
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("Invulnerable")) invulnerable = tag.m_128471_("Invulnerable");
        noGravity = tag.m_128471_("NoGravity");
        glowing = tag.m_128471_("Glowing");
        if (tag.m_128441_("Tags")) {
            tags.clear();
            ListTag tagList = tag.m_128437_("Tags", 8);
            for (int i = 0; i < tagList.size(); i++) tags.add(tagList.m_128778_(i));
        }
        m_7378_(tag);
    }

    // readAdditionalSaveData / addAdditionalSaveData: subclasses read and write their own data.
    protected void m_7378_(CompoundTag tag) {
    }

    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + EntityType.m_20613_(type) + " #" + id + " " + uuid
                + " at " + x + ", " + y + ", " + z + (m_213877_() ? ", removed" : "") + "]";
    }

    public enum RemovalReason {
        KILLED(true),
        DISCARDED(true),
        UNLOADED_TO_CHUNK(false),
        UNLOADED_WITH_PLAYER(false),
        CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) {
            this.destroy = destroy;
        }

        // shouldDestroy: the entity is gone for good, not just unloaded or moved to another level.
        public boolean m_146965_() {
            return destroy;
        }
    }
}
