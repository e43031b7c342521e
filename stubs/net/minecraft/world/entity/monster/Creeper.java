// Stand-in for Minecraft's Creeper (the host game, not served here): a monster with a saved swell state (nothing makes it swell or explode here).
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    private int swellDir = -1;
    private int swell;
    private boolean ignited;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    // setSwellDir
    public void m_32283_(int dir) {
        this.swellDir = dir;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128376_("Swell", (short) swell);
        tag.m_128379_("ignited", ignited);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Swell")) swell = tag.m_128451_("Swell");
        if (tag.m_128441_("ignited")) ignited = tag.m_128471_("ignited");
    }
}
