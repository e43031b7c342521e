// Stand-in for Minecraft's StructureTemplate (the host game, not served here): a box of block states read from a structure file, placed block by block.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class StructureTemplate {
    // One block of the template: its offset inside the box and its state.
    record BlockInfo(BlockPos pos, BlockState state) {
    }

    private final Vec3i size;
    private final List<BlockInfo> blocks;

    StructureTemplate(Vec3i size, List<BlockInfo> blocks) {
        this.size = size;
        this.blocks = blocks;
    }

    // getSize
    public Vec3i m_163801_() {
        return size;
    }

    // placeInWorld: sets each block at origin + its offset (no rotation or mirroring is asked for).
    public boolean m_230328_(ServerLevel level, BlockPos origin, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        if (blocks.isEmpty()) return false;
        for (BlockInfo info : blocks) {
            BlockPos at = origin.m_7918_(info.pos().m_123341_(), info.pos().m_123342_(), info.pos().m_123343_());
            level.m_7731_(at, info.state(), flags);
        }
        return true;
    }
}
