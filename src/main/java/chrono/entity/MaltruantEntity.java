package chrono.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * The boss the altar summons. It carries the "Maltruant" tag that the rewind and the hit rules
 * look for.
 */
public class MaltruantEntity extends Monster {
    public MaltruantEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.m_20049_("Maltruant");
    }

    /**
     * A clone carries the "MaltruantClone" tag; it leaves the level without resetting the pieces.
     */
    public boolean getCloneTag() {
        return this.m_19880_().contains("MaltruantClone");
    }
}
