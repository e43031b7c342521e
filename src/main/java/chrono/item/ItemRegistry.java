/*
 * Declares block items for the five fragment blocks on a deferred register in the chrono
 * namespace; ash_block gets none. Each supplier calls a block's get(), so it must run after the
 * block register fires. The host's loader ensures this by posting the BLOCKS event before the
 * ITEMS event.
 */
package chrono.item;

import chrono.block.BlockRegistry;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ItemRegistry {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "chrono");

    // Block items of the five fragments, so players can carry them to the altar.
    public static final RegistryObject<Item> MALTRUANT_PARTI_ITEM = ITEMS.register("maltruant_parti_block", () -> new BlockItem(BlockRegistry.MALTRUANT_PARTI_BLOCK.get(), new Item.Properties()));
    /**
     * Item names equal the block names, so each block and its item share one id, such as
     * chrono:maltruant_partii_block.
     */
    public static final RegistryObject<Item> MALTRUANT_PARTII_ITEM = ITEMS.register("maltruant_partii_block", () -> new BlockItem(BlockRegistry.MALTRUANT_PARTII_BLOCK.get(), new Item.Properties()));
    public static final RegistryObject<Item> MALTRUANT_KEY_ITEM = ITEMS.register("maltruant_key_block", () -> new BlockItem(BlockRegistry.MALTRUANT_KEY_BLOCK.get(), new Item.Properties()));
    public static final RegistryObject<Item> MALTRUANT_GEAR_ITEM = ITEMS.register("maltruant_gear_block", () -> new BlockItem(BlockRegistry.MALTRUANT_GEAR_BLOCK.get(), new Item.Properties()));
    public static final RegistryObject<Item> MALTRUANT_HEX_ITEM = ITEMS.register("maltruant_hex_block", () -> new BlockItem(BlockRegistry.MALTRUANT_HEX_BLOCK.get(), new Item.Properties()));
}
