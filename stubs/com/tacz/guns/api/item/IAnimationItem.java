// Stand-in for TACZ's IAnimationItem (the mod is not served here): an item that judges when a held stack counts as the same.
package com.tacz.guns.api.item;

import net.minecraft.world.item.ItemStack;

public interface IAnimationItem {
    boolean isSame(ItemStack a, ItemStack b);
}
