// Stand-in for Minecraft's EntityType (the host game, not served here): creates entities of one kind, by id and from NBT.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.function.Function;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    // PLAYER: players are made by the host, never by create().
    public static final EntityType<Player> f_20532_ = vanilla("player",
            Builder.<Player>m_20704_((type, level) -> null, MobCategory.f_21645_).m_20699_(0.6F, 1.8F));
    // ITEM
    public static final EntityType<ItemEntity> f_20461_ = vanilla("item",
            Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.f_21645_).m_20699_(0.25F, 0.25F));
    // CREEPER
    public static final EntityType<Creeper> f_20558_ = vanilla("creeper",
            Builder.<Creeper>m_20704_(Creeper::new, MobCategory.f_21642_).m_20699_(0.6F, 1.7F));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    final float width;
    final float height;
    private final String name;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, String name) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.name = name;
    }

    // The vanilla types sit in the Forge registry beside the mod's, as in the game.
    private static <T extends Entity> EntityType<T> vanilla(String path, Builder<T> builder) {
        EntityType<T> type = builder.m_20712_(path);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", path), type);
        return type;
    }

    // create: a new entity of this type in the level (null for types the host makes itself).
    public T m_20615_(Level level) {
        return factory.m_20721_(this, level);
    }

    // getKey: the type's registered id (null when unregistered).
    public static ResourceLocation m_20613_(EntityType<?> type) {
        return ForgeRegistries.ENTITY_TYPES.getKey(type);
    }

    // byString: the registered type with this id.
    public static Optional<EntityType<?>> m_20632_(String id) {
        ResourceLocation key = ResourceLocation.tryParse(id);
        return key == null ? Optional.empty() : Optional.ofNullable(ForgeRegistries.ENTITY_TYPES.getValue(key));
    }

    // loadEntityRecursive: creates the entity named by the tag's "id", loads the tag into it and passes it
    // through the function; null for an unknown id or a type that can't be created.
    public static Entity m_20645_(CompoundTag tag, Level level, Function<Entity, Entity> after) {
        Optional<EntityType<?>> type = m_20632_(tag.m_128461_("id"));
        if (type.isEmpty()) return null;
        Entity entity = type.get().m_20615_(level);
        if (entity == null) return null;
        entity.m_20258_(tag);
        return after.apply(entity);
    }

    // getDescription: the English name, made from the id's path ("time_portal" -> "Time Portal").
    public Component m_20676_() {
        ResourceLocation key = m_20613_(this);
        String path = key != null ? key.m_135815_() : name;
        StringBuilder text = new StringBuilder();
        for (String word : path.split("_")) {
            if (word.isEmpty()) continue;
            if (text.length() > 0) text.append(' ');
            text.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return Component.m_237113_(text.toString());
    }

    @Override
    public String toString() {
        ResourceLocation key = m_20613_(this);
        return "EntityType{" + (key != null ? key : name) + "}";
    }

    public interface EntityFactory<T extends Entity> {
        // create
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        // of
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        // sized
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        // build
        public EntityType<T> m_20712_(String name) {
            return new EntityType<>(factory, category, width, height, name);
        }
    }
}
