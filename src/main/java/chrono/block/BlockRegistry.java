/*
 * Declares the mod's six blocks on a deferred register under the chrono namespace. Each supplier
 * runs only when the register fires, after Chrono attaches BLOCKS to the mod bus. ItemRegistry
 * reads five of these entries through get() to build their block items.
 */
package chrono.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class BlockRegistry {
    /**
     * Every name registered below becomes an id in the chrono namespace, for example
     * chrono:ash_block.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "chrono");

    /**
     * What the altar turns into once Maltruant is gone.
     */
    public static final RegistryObject<Block> ASH_BLOCK = BLOCKS.register("ash_block", () -> new Block(BlockBehaviour.Properties.m_284310_()));

    // The five Maltruant fragments: mined where they lie and placed together as the altar.
    public static final RegistryObject<Block> MALTRUANT_PARTI_BLOCK = BLOCKS.register("maltruant_parti_block", () -> new Block(BlockBehaviour.Properties.m_284310_()));
    /**
     * All five fragments are built with the same properties call as ash, and ItemRegistry
     * registers a block item under each of these names.
     */
    public static final RegistryObject<Block> MALTRUANT_PARTII_BLOCK = BLOCKS.register("maltruant_partii_block", () -> new Block(BlockBehaviour.Properties.m_284310_()));
    public static final RegistryObject<Block> MALTRUANT_KEY_BLOCK = BLOCKS.register("maltruant_key_block", () -> new Block(BlockBehaviour.Properties.m_284310_()));
    public static final RegistryObject<Block> MALTRUANT_GEAR_BLOCK = BLOCKS.register("maltruant_gear_block", () -> new Block(BlockBehaviour.Properties.m_284310_()));
    public static final RegistryObject<Block> MALTRUANT_HEX_BLOCK = BLOCKS.register("maltruant_hex_block", () -> new Block(BlockBehaviour.Properties.m_284310_()));
}
