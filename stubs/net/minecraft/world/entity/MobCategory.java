// Stand-in for Minecraft's MobCategory (the host game, not served here): the spawn group of an entity type, under the
// names the mod uses.
package net.minecraft.world.entity;

public enum MobCategory {
    // MONSTER
    f_21642_,
    // the group the mod gives its time portal
    f_21645_
}
