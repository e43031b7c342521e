package chrono.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * A guardian that hunts players who come near a fragment.
 */
public class ExoSkullEntity extends Monster {
    public ExoSkullEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }
}
