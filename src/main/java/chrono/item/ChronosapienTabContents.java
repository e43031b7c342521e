package chrono.item;

import chrono.block.BlockRegistry;
import chrono.enchantment.EnchantmentsRegistry;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;

/**
 * Fills a creative-mode tab from a BuildCreativeModeTabContentsEvent with the mod's items, blocks,
 * spawn eggs and one pre-enchanted stack. Entries are handed to the event in source order, so
 * their position in the tab follows the order of the calls in populate. Every entry except the
 * last is a registered object resolved with get() at the moment populate runs. The last is an
 * ItemStack built fresh on each call.
 */
public final class ChronosapienTabContents {

    /**
     * Private so the class, which holds only the static populate method, cannot be instantiated.
     */
    private ChronosapienTabContents() {
    }

    /**
     * Adds to whatever event it is given without checking which tab is being built, so the caller
     * decides which tab receives these entries.
     */
    public static void populate(BuildCreativeModeTabContentsEvent event) {
        event.m_246326_(ItemRegistry.TIMECLOCK_CORE.get());
        event.m_246326_(ItemRegistry.TIMECLOCK_CHIP_1.get());
        event.m_246326_(ItemRegistry.TIMECLOCK_CHIP_2.get());
        event.m_246326_(ItemRegistry.TIMECLOCK_KEY.get());
        event.m_246326_(ItemRegistry.GALVAN_COMPASS.get());
        event.m_246326_(ItemRegistry.GALVAN_EMP.get());
        event.m_246326_(ItemRegistry.TIMECLOCK_GEAR.get());
        event.m_246326_(ItemRegistry.CHRONOSAPIEN_DNA.get());
        event.m_246326_(ItemRegistry.TIME_REBORN_DEVICE.get());
        event.m_246326_(ItemRegistry.MALTRUANT_KEY_ITEM.get());
        event.m_246326_(ItemRegistry.MALTRUANT_GEAR_ITEM.get());
        event.m_246326_(ItemRegistry.MALTRUANT_HEX_ITEM.get());
        event.m_246326_(ItemRegistry.MALTRUANT_PARTI_ITEM.get());
        event.m_246326_(ItemRegistry.MALTRUANT_PARTII_ITEM.get());
        // Block entries are interleaved with items here, so moving a line changes where that block
        // appears among the items.
        event.m_246326_(BlockRegistry.TIME_BOMB_BLOCK.get());
        event.m_246326_(ItemRegistry.DISC_MALTRUANT_P3.get());
        event.m_246326_(ItemRegistry.DISC_TIMEBEAST.get());
        event.m_246326_(BlockRegistry.ASH_BLOCK.get());
        event.m_246326_(BlockRegistry.ANCIENT_CHRONO_MURAL_I_BLOCK.get());
        event.m_246326_(BlockRegistry.ANCIENT_CHRONO_MURAL_II_BLOCK.get());
        event.m_246326_(BlockRegistry.ANCIENT_CHRONO_MURAL_III_BLOCK.get());
        event.m_246326_(BlockRegistry.ANCIENT_CHRONO_MURAL_IV_BLOCK.get());
        event.m_246326_(BlockRegistry.ANCIENT_CHRONO_MURAL_V_BLOCK.get());
        event.m_246326_(BlockRegistry.ANCIENT_CHRONO_MURAL_VI_BLOCK.get());
        event.m_246326_(BlockRegistry.ANCIENT_CHRONO_MURAL_VII_BLOCK.get());
        event.m_246326_(BlockRegistry.ANCIENT_CHRONO_MURAL_VIII_BLOCK.get());
        event.m_246326_(BlockRegistry.ANCIENT_CHRONO_MURAL_IX_BLOCK.get());
        event.m_246326_(BlockRegistry.ANCIENT_CHRONO_MURAL_X_BLOCK.get());
        event.m_246326_(BlockRegistry.ANCIENT_CHRONO_MURAL_XI_BLOCK.get());
        event.m_246326_(BlockRegistry.ANCIENT_CHRONO_MURAL_XII_BLOCK.get());
        event.m_246326_(MaltruantSpawnEggItem.MALTRUANT_SPAWN_EGG.get());
        event.m_246326_(TimeBeastSpawnEggItem.TIME_BEAST_SPAWN_EGG.get());
        event.m_246326_(ExoSkullSpawnEggItem.EXO_SKULL_SPAWN_EGG.get());
        event.m_246326_(SubdoraSpawnEggItem.SUBDORA_SPAWN_EGG.get());
        event.m_246326_(KiraraHoshiSpawnEggItem.KIRARA_HOSHI_SPAWN_EGG.get());
        event.m_246326_(ShipSpawnEggItem.SHIP_SPAWN_EGG.get());
        event.m_246326_(ItemRegistry.SHIP_BUCKET.get());
        // The enchantment is applied through m_41663_ at level 1, and the finished stack, not a
        // plain item, goes to the event through m_246342_.
        ItemStack timeRebornBook = new ItemStack(Items.f_42690_);
        timeRebornBook.m_41663_(EnchantmentsRegistry.TIME_REBORN.get(), 1);
        event.m_246342_(timeRebornBook);
    }
}
