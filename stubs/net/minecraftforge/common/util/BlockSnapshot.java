// Stand-in for Forge's BlockSnapshot (the mod loader, not served here): the block state a position held before a placement.
package net.minecraftforge.common.util;

import net.minecraft.world.level.block.state.BlockState;

public class BlockSnapshot {
    private final BlockState replaced;

    // Plumbing: taken before the new block is set.
    public BlockSnapshot(BlockState replaced) {
        this.replaced = replaced;
    }

    public BlockState getReplacedBlock() {
        return replaced;
    }
}
