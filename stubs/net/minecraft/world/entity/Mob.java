// Stand-in for Minecraft's Mob (the host game, not served here): a living entity with a target and a persistence flag.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private LivingEntity target;
    private boolean persistenceRequired;
    private final PathNavigation navigation = new PathNavigation();

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    // createMobAttributes: max health and movement speed at their defaults.
    public static AttributeSupplier.Builder m_21552_() {
        return new AttributeSupplier.Builder()
                .m_22268_(Attributes.f_22276_, Attributes.f_22276_.m_22082_())
                .m_22268_(Attributes.f_22279_, Attributes.f_22279_.m_22082_());
    }

    // setTarget / getTarget
    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    public LivingEntity m_5448_() {
        return target;
    }

    // setPersistenceRequired / isPersistenceRequired
    public void m_21530_() {
        persistenceRequired = true;
    }

    // getNavigation
    public PathNavigation m_21573_() {
        return navigation;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("PersistenceRequired")) persistenceRequired = tag.m_128471_("PersistenceRequired");
    }
}
