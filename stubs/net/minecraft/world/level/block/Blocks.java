// Stand-in for Minecraft's Blocks (the host game, not served here): the vanilla blocks the mod names, each under its registry id.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    private static final Map<ResourceLocation, Block> BY_ID = new HashMap<>();

    public static final Block f_50016_ = register("air");             // AIR
    public static final Block f_50080_ = register("obsidian");        // OBSIDIAN
    public static final Block f_50723_ = register("crying_obsidian"); // CRYING_OBSIDIAN

    private static Block register(String path) {
        Block block = new Block(BlockBehaviour.Properties.m_284310_());
        BY_ID.put(new ResourceLocation("minecraft", path), block);
        return block;
    }

    // Plumbing: the vanilla block with this id. Other minecraft:* ids (blocks the mod never names,
    // met in structure files) get a plain block of their own on first use; other namespaces: null.
    @Nullable
    public static Block vanilla(ResourceLocation id) {
        synchronized (BY_ID) {
            Block block = BY_ID.get(id);
            if (block == null && "minecraft".equals(id.m_135827_())) {
                block = new Block(BlockBehaviour.Properties.m_284310_());
                BY_ID.put(id, block);
            }
            return block;
        }
    }

    // Plumbing: the id of a vanilla block, or null for any other block.
    @Nullable
    public static ResourceLocation idOf(Block block) {
        synchronized (BY_ID) {
            for (Map.Entry<ResourceLocation, Block> e : BY_ID.entrySet()) {
                if (e.getValue() == block) return e.getKey();
            }
            return null;
        }
    }
}
