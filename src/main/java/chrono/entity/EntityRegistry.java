/*
 * Declares four entity types through RegisterPlatform, each as a supplier of a builder. The three
 * monsters get their attributes from Chrono.onEntityAttributes, and the portal uses a different
 * MobCategory constant.
 */
package chrono.entity;

import chrono.time.core.platform.RegisterPlatform;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class EntityRegistry {
    /**
     * Each builder is passed the same string as its registry name.
     */
    public static final Supplier<EntityType<MaltruantEntity>> MALTRUANT = RegisterPlatform.registerEntity("maltruant", () -> EntityType.Builder.m_20704_(MaltruantEntity::new, MobCategory.f_21642_).m_20699_(1.0F, 3.0F).m_20712_("maltruant"));
    public static final Supplier<EntityType<SubdoraEntity>> SUBDORA = RegisterPlatform.registerEntity("subdora", () -> EntityType.Builder.m_20704_(SubdoraEntity::new, MobCategory.f_21642_).m_20699_(0.6F, 1.95F).m_20712_("subdora"));
    public static final Supplier<EntityType<ExoSkullEntity>> EXO_SKULL = RegisterPlatform.registerEntity("exo_skull", () -> EntityType.Builder.m_20704_(ExoSkullEntity::new, MobCategory.f_21642_).m_20699_(0.8F, 0.8F).m_20712_("exo_skull"));
    /**
     * The portal is the only type built on plain Entity, so Chrono gives it no attribute supplier.
     */
    public static final Supplier<EntityType<TimePortalEntity>> TIME_PORTAL = RegisterPlatform.registerEntity("time_portal", () -> EntityType.Builder.m_20704_(TimePortalEntity::new, MobCategory.f_21645_).m_20699_(1.0F, 2.0F).m_20712_("time_portal"));

    /**
     * Loads this class, so the entries above reach the entity register before it fires.
     */
    public static void init() {
    }
}
