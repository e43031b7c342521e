// Stand-in for Minecraft's StructureTemplateManager (the host game, not served here): loads structure files from data/<ns>/structures/ on the classpath.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class StructureTemplateManager {
    private static final ResourceLocation STRUCTURE_VOID = new ResourceLocation("minecraft", "structure_void");

    private final Map<ResourceLocation, Optional<StructureTemplate>> loaded = new HashMap<>();

    // get: the template stored at data/<ns>/structures/<path>.nbt, or empty when there is none.
    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        return loaded.computeIfAbsent(id, StructureTemplateManager::load);
    }

    private static Optional<StructureTemplate> load(ResourceLocation id) {
        String path = "data/" + id.m_135827_() + "/structures/" + id.m_135815_() + ".nbt";
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = StructureTemplateManager.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            return Optional.of(read(NbtIo.m_128939_(in)));
        } catch (IOException e) {
            // A read failure throws here, unlike Minecraft, which logs the error and returns an
            // empty template.
            throw new UncheckedIOException("Can't read structure " + id + " (" + path + ")", e);
        }
    }

    // The standard structure format: "size" [x,y,z], "palette" [{Name:"ns:id"}...],
    // "blocks" [{pos:[x,y,z], state:<palette index>}...].
    private static StructureTemplate read(CompoundTag tag) {
        ListTag sizeTag = tag.m_128437_("size", Tag.TAG_INT);
        Vec3i size = new Vec3i(sizeTag.m_128763_(0), sizeTag.m_128763_(1), sizeTag.m_128763_(2));

        ListTag paletteTag = tag.m_128437_("palette", Tag.TAG_COMPOUND);
        List<BlockState> palette = new ArrayList<>();
        for (int i = 0; i < paletteTag.size(); i++) {
            // Only Name is read, so any properties stored in a palette entry are dropped and each
            // block gets its default state, unlike Minecraft, which restores the full stored
            // state.
            palette.add(stateFor(new ResourceLocation(paletteTag.m_128728_(i).m_128461_("Name"))));
        }

        List<StructureTemplate.BlockInfo> blocks = new ArrayList<>();
        ListTag blocksTag = tag.m_128437_("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blocksTag.size(); i++) {
            CompoundTag entry = blocksTag.m_128728_(i);
            int index = entry.m_128451_("state");
            BlockState state = index >= 0 && index < palette.size() ? palette.get(index) : null;
            if (state == null) continue; // structure void or a block nobody registered: left as it is
            ListTag pos = entry.m_128437_("pos", Tag.TAG_INT);
            blocks.add(new StructureTemplate.BlockInfo(new BlockPos(pos.m_128763_(0), pos.m_128763_(1), pos.m_128763_(2)), state));
        }
        return new StructureTemplate(size, blocks);
    }

    // Registered (mod) blocks first, then the vanilla ones; null for structure void and unknown ids.
    private static BlockState stateFor(ResourceLocation id) {
        if (id.equals(STRUCTURE_VOID)) return null;
        Block block = ForgeRegistries.BLOCKS.containsKey(id) ? ForgeRegistries.BLOCKS.getValue(id) : null;
        if (block == null) block = Blocks.vanilla(id);
        return block != null ? block.m_49966_() : null;
    }
}
