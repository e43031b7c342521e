// Stand-in for Minecraft's ItemStack (the host game, not served here): an item and a count, saved to NBT by item id.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    // EMPTY
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0);

    private final Item item;
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? Items.f_41852_ : item.m_5456_();
        this.count = count;
    }

    // isEmpty: air or nothing left.
    public boolean m_41619_() {
        return item == Items.f_41852_ || count <= 0;
    }

    // getItem (air for an empty stack)
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    // getCount (0 for an empty stack)
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    // grow
    public void m_41769_(int amount) {
        count += amount;
    }

    // shrink
    public void m_41774_(int amount) {
        count -= amount;
    }

    // copy
    public ItemStack m_41777_() {
        return m_41619_() ? f_41583_ : new ItemStack(item, count);
    }

    // isSameItemSameTags: same item (stacks carry no tags here).
    public static boolean m_41656_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_();
    }

    // save: "id" and "Count".
    public CompoundTag m_41739_(CompoundTag tag) {
        ResourceLocation id = idOf(m_41720_());
        tag.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        tag.m_128405_("Count", m_41613_());
        return tag;
    }

    // of: the stack saved in the tag; empty when the item id is unknown.
    public static ItemStack m_41712_(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.tryParse(tag.m_128461_("id"));
        if (id == null) return f_41583_;
        Item item = ForgeRegistries.ITEMS.getValue(id);
        if (item == null) return f_41583_;
        return new ItemStack(item, tag.m_128451_("Count"));
    }

    private static ResourceLocation idOf(Item item) {
        return ForgeRegistries.ITEMS.getKey(item);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + idOf(m_41720_());
    }
}
