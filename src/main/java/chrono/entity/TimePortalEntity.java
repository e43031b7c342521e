/*
 * A plain Entity with nothing beyond its constructor, so Chrono registers no attributes for it.
 */
package chrono.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * The portal the guardians come through.
 */
public class TimePortalEntity extends Entity {
    public TimePortalEntity(EntityType<?> type, Level level) {
        super(type, level);
    }
}
