// Stand-in for Minecraft's Inventory (the host game, not served here): a player's 36 item slots, 4 armour slots and off hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private static final int MAIN_SIZE = 36;
    private static final int OFFHAND_SLOT = 40;
    // Every item stacks to 64 here.
    private static final int MAX_STACK = 64;

    private final List<ItemStack> slots = new ArrayList<>();

    // selected: the hotbar slot in the main hand (0-8)
    public int f_35977_;

    public Inventory() {
        for (int i = 0; i <= OFFHAND_SLOT; i++) slots.add(ItemStack.f_41583_);
    }

    // getContainerSize
    public int m_6643_() {
        return slots.size();
    }

    // getItem
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < slots.size() ? slots.get(slot) : ItemStack.f_41583_;
    }

    // The off-hand stack.
    ItemStack offhand() {
        return slots.get(OFFHAND_SLOT);
    }

    // add: tops up stacks of the same item, then fills empty main slots; the given stack shrinks by what
    // went in. True when all of it went in.
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (int i = 0; i < MAIN_SIZE && !stack.m_41619_(); i++) {
            ItemStack held = slots.get(i);
            if (!held.m_41619_() && ItemStack.m_41656_(held, stack) && held.m_41613_() < MAX_STACK) {
                int moved = Math.min(stack.m_41613_(), MAX_STACK - held.m_41613_());
                held.m_41769_(moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < MAIN_SIZE && !stack.m_41619_(); i++) {
            if (slots.get(i).m_41619_()) {
                int moved = Math.min(stack.m_41613_(), MAX_STACK);
                ItemStack placed = stack.m_41777_();
                placed.m_41774_(placed.m_41613_() - moved);
                slots.set(i, placed);
                stack.m_41774_(moved);
            }
        }
        return stack.m_41619_();
    }
}
