// Stand-in for Minecraft's BlockPos (the host game, not served here): an immutable block position.
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    // offset
    public BlockPos m_7918_(int dx, int dy, int dz) {
        return new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    // relative: the neighbour on that face
    public BlockPos m_121945_(Direction dir) {
        return m_7918_(dir.m_122429_(), dir.m_122430_(), dir.m_122431_());
    }

    // immutable
    public BlockPos m_7949_() {
        return this;
    }

    // getCenter
    public Vec3 m_252807_() {
        return new Vec3(m_123341_() + 0.5, m_123342_() + 0.5, m_123343_() + 0.5);
    }

    // betweenClosed: every position of the inclusive box spanned by the two corners, x fastest, then y, then z.
    // Each step yields a fresh BlockPos, so callers may keep them.
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        int minX = Math.min(a.m_123341_(), b.m_123341_());
        int minY = Math.min(a.m_123342_(), b.m_123342_());
        int minZ = Math.min(a.m_123343_(), b.m_123343_());
        int maxX = Math.max(a.m_123341_(), b.m_123341_());
        int maxY = Math.max(a.m_123342_(), b.m_123342_());
        int maxZ = Math.max(a.m_123343_(), b.m_123343_());
        return () -> new Iterator<BlockPos>() {
            private int x = minX;
            private int y = minY;
            private int z = minZ;
            private boolean done = false;

            @Override
            public boolean hasNext() {
                return !done;
            }

            @Override
            public BlockPos next() {
                if (done) throw new NoSuchElementException();
                BlockPos pos = new BlockPos(x, y, z);
                if (++x > maxX) {
                    x = minX;
                    if (++y > maxY) {
                        y = minY;
                        if (++z > maxZ) done = true;
                    }
                }
                return pos;
            }
        };
    }

    // The game's movable position; here only its type is used (a mixin handler parameter).
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }
    }
}
