// Stand-in for Minecraft's DefaultAttributes (the host game, not served here): the attribute supplier registered per entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    // getSupplier: the registered supplier, or null when none was registered.
    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        return SUPPLIERS.get(type);
    }

    // Plumbing: registers a type's attributes (EntityAttributeCreationEvent.put calls it).
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }
}
