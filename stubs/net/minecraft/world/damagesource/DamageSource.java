// Stand-in for Minecraft's DamageSource (the host game, not served here): a damage kind by id and the entity that dealt the hit.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity directEntity;

    // Plumbing: the damage type id (e.g. "emp", "arrow") and the entity that hit directly (a projectile), or null.
    public DamageSource(String msgId, Entity directEntity) {
        this.msgId = msgId;
        this.directEntity = directEntity;
    }

    // getMsgId
    public String m_19385_() {
        return msgId;
    }

    // getDirectEntity
    public Entity m_7640_() {
        return directEntity;
    }

    @Override
    public String toString() {
        return "DamageSource (" + msgId + ")";
    }
}
