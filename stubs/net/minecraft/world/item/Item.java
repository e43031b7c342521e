// Stand-in for Minecraft's Item (the host game, not served here): an item kind; also knows the item made for each block.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    // BY_BLOCK: the item recorded for each block (BlockItem records itself here).
    public static final Map<Block, Item> f_41373_ = new HashMap<>();

    public Item(Item.Properties properties) {
    }

    // byBlock: the item made for the block, else air.
    public static Item m_41439_(Block block) {
        Item item = f_41373_.get(block);
        return item == null ? Items.f_41852_ : item;
    }

    // asItem
    @Override
    public Item m_5456_() {
        return this;
    }

    public static class Properties {
        public Properties() {
        }
    }
}
