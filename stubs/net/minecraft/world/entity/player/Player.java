// Stand-in for Minecraft's Player (the host game, not served here): a named living entity with an inventory and menus;
// its UUID comes from its name like an offline-mode player's.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();

    // inventoryMenu, containerMenu (the open menu; the inventory's own while no container is open)
    public final InventoryMenu f_36095_ = new InventoryMenu();
    public AbstractContainerMenu f_36096_ = f_36095_;

    // Plumbing: a player with this name.
    public Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        m_20084_(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    // getInventory
    public Inventory m_150109_() {
        return inventory;
    }

    // getItemInHand: the selected hotbar slot or the off-hand slot.
    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.m_8020_(inventory.f_35977_) : inventory.offhand();
    }

    // getEyeY: standing eye height.
    @Override
    public double m_20188_() {
        return m_20186_() + 1.62;
    }

    @Override
    protected boolean removedWhenDead() {
        return false;
    }
}
