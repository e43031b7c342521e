// Stand-in for TACZ's IGun (the mod is not served here): an item that is a gun, with its gun id and fire mode.
package com.tacz.guns.api.item;

import com.tacz.guns.api.item.gun.FireMode;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IGun {
    ResourceLocation getGunId(ItemStack stack);

    FireMode getFireMode(ItemStack stack);
}
