// Stand-in for TACZ's gun item (the mod is not served here): an item that is one gun with a fixed fire mode (plumbing for tests).
package com.tacz.guns.item;

import com.tacz.guns.api.item.IAnimationItem;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.gun.FireMode;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ModernKineticGunItem extends Item implements IGun, IAnimationItem {
    private final ResourceLocation gunId;
    private final FireMode fireMode;

    public ModernKineticGunItem(ResourceLocation gunId, FireMode fireMode) {
        super(new Item.Properties());
        this.gunId = gunId;
        this.fireMode = fireMode;
    }

    @Override
    public ResourceLocation getGunId(ItemStack stack) {
        return gunId;
    }

    @Override
    public FireMode getFireMode(ItemStack stack) {
        return fireMode;
    }

    // Two stacks are the same gun when they hold the same item.
    @Override
    public boolean isSame(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_();
    }
}
