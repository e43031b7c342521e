// Stand-in for Minecraft's BlockState (the host game, not served here): one state per block (no properties).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class BlockState extends BlockBehaviour.BlockStateBase {
    // Plumbing: made by Block for its default state.
    public BlockState(Block block) {
        super(block);
    }

    @Override
    public String toString() {
        return m_60734_().toString();
    }
}
