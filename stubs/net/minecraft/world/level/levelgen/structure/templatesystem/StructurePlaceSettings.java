// Stand-in for Minecraft's StructurePlaceSettings (the host game, not served here): the placement options the mod sets.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
    private boolean ignoreEntities;
    private boolean knownShape;

    // setIgnoreEntities (the stand-in templates carry no entities)
    public StructurePlaceSettings m_74392_(boolean ignoreEntities) {
        this.ignoreEntities = ignoreEntities;
        return this;
    }

    // setKnownShape (no shape updates to skip here)
    public StructurePlaceSettings m_74402_(boolean knownShape) {
        this.knownShape = knownShape;
        return this;
    }
}
