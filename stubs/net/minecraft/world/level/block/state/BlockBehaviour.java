// Stand-in for Minecraft's BlockBehaviour (the host game, not served here): the base of blocks, their Properties and the state base.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        // of
        public static Properties m_284310_() {
            return new Properties();
        }
    }

    public abstract static class BlockStateBase {
        private final Block block;

        protected BlockStateBase(Block block) {
            this.block = block;
        }

        // getBlock
        public Block m_60734_() {
            return block;
        }

        // is
        public boolean m_60713_(Block other) {
            return block == other;
        }

        // isAir
        public boolean m_60795_() {
            return block == Blocks.f_50016_;
        }
    }
}
