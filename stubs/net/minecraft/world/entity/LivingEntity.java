// Stand-in for Minecraft's LivingEntity (the host game, not served here): an entity with health (max from its registered
// attributes, else 20), active effects, body and head rotation; dies 20 ticks after its health reaches 0.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health;
    private final List<MobEffectInstance> effects = new ArrayList<>();

    // hurtTime, deathTime
    public int f_20916_;
    public int f_20919_;
    // yBodyRot, yBodyRotO, yHeadRot, yHeadRotO
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    // lastHurt (ChronoTickrate sets it by reflection)
    protected float f_20889_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = m_21233_();
    }

    // tick: moves, counts down hurt time and effects, and removes the entity 20 ticks after its health ran out.
    @Override
    public void m_8119_() {
        super.m_8119_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        if (f_20916_ > 0) f_20916_--;
        effects.removeIf(effect -> !effect.countDown());
        if (health <= 0.0F) {
            f_20919_++;
            if (f_20919_ >= 20 && removedWhenDead()) m_142687_(RemovalReason.KILLED);
        }
    }

    // Players stay in the level when dead (the host respawns them); other living entities are removed.
    protected boolean removedWhenDead() {
        return true;
    }

    // getHealth / setHealth (kept between 0 and the max) / getMaxHealth
    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    @SuppressWarnings("unchecked")
    public float m_21233_() {
        AttributeSupplier supplier = DefaultAttributes.m_22297_((EntityType<? extends LivingEntity>) m_6095_());
        return supplier == null ? 20.0F : (float) supplier.m_22245_(Attributes.f_22276_);
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0.0F;
    }

    // getActiveEffects / removeAllEffects
    public Collection<MobEffectInstance> m_21220_() {
        return effects;
    }

    public boolean m_21219_() {
        boolean had = !effects.isEmpty();
        effects.clear();
        return had;
    }

    // getItemInHand / getMainHandItem: only players hold items here.
    public ItemStack m_21120_(InteractionHand hand) {
        return ItemStack.f_41583_;
    }

    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        tag.m_128376_("HurtTime", (short) f_20916_);
        tag.m_128376_("DeathTime", (short) f_20919_);
        if (!effects.isEmpty()) {
            ListTag list = new ListTag();
            for (MobEffectInstance effect : effects) list.add(effect.m_19555_(new CompoundTag()));
            tag.m_128365_("ActiveEffects", list);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
        if (tag.m_128441_("HurtTime")) f_20916_ = tag.m_128451_("HurtTime");
        if (tag.m_128441_("DeathTime")) f_20919_ = tag.m_128451_("DeathTime");
        if (tag.m_128441_("ActiveEffects")) {
            effects.clear();
            ListTag list = tag.m_128437_("ActiveEffects", 10);
            for (int i = 0; i < list.size(); i++) {
                MobEffectInstance effect = MobEffectInstance.m_19560_(list.m_128728_(i));
                if (effect != null) effects.add(effect);
            }
        }
    }
}
