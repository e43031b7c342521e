// Stand-in for Minecraft's Items (the host game, not served here): the vanilla items the mod names (only air).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    // AIR: the item of the empty stack and of blocks without an item.
    public static final Item f_41852_ = new Item(new Item.Properties());

    static {
        // Vanilla items sit in the Forge registry beside the mod's, as in the game.
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", "air"), f_41852_);
    }
}
