// Stand-in for Minecraft's ItemEntity (the host game, not served here): an item stack lying in the level, with a pickup delay.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    // A pickup delay of this value never counts down (vanilla's "never pick up").
    private static final int INFINITE_PICKUP_DELAY = 32767;

    private ItemStack item = ItemStack.f_41583_;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    // At rest at the given spot (there is no physics here to throw it around).
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        m_146867_();
        this.item = stack;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY) pickupDelay--;
    }

    // getItem / setItem
    public ItemStack m_32055_() {
        return item;
    }

    public void m_32045_(ItemStack stack) {
        this.item = stack;
    }

    // setPickUpDelay
    public void m_32010_(int ticks) {
        this.pickupDelay = ticks;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128376_("PickupDelay", (short) pickupDelay);
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("PickupDelay")) pickupDelay = tag.m_128451_("PickupDelay");
        if (tag.m_128441_("Item")) item = ItemStack.m_41712_(tag.m_128469_("Item"));
    }
}
