// Stand-in for Minecraft's PersistentEntitySectionManager (the host game, not served here): only the type, as a mixin target.
package net.minecraft.world.level.entity;

public class PersistentEntitySectionManager<T> {
}
