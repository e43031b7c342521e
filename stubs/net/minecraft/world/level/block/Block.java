// Stand-in for Minecraft's Block (the host game, not served here): a block with one default state and the item made for it.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    // Every state made so far; a state's numeric id is its index here.
    private static final List<BlockState> STATES = new ArrayList<>();

    private final BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        this.defaultState = new BlockState(this);
        synchronized (STATES) {
            STATES.add(defaultState);
        }
    }

    // defaultBlockState
    public final BlockState m_49966_() {
        return defaultState;
    }

    // asItem: the BlockItem made for this block, else air.
    @Override
    public Item m_5456_() {
        return Item.m_41439_(this);
    }

    // getId: the numeric id of a state (0 for null).
    public static int m_49956_(BlockState state) {
        if (state == null) return 0;
        synchronized (STATES) {
            return Math.max(0, STATES.indexOf(state));
        }
    }

    @Override
    public String toString() {
        Object id = Blocks.idOf(this);
        if (id == null) id = ForgeRegistries.BLOCKS.getKey(this);
        return "Block{" + id + "}";
    }
}
