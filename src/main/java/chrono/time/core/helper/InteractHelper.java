/*
 * Decides whether a living entity's interaction proceeds. Where level.m_5776_() is true it always
 * passes; otherwise it fails exactly when TimeFreezeHelper reports the entity frozen.
 */
package chrono.time.core.helper;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class InteractHelper {
	public static InteractionResult modifyInteract(LivingEntity player, Level level) {
		if (level.m_5776_()) return InteractionResult.PASS;
		
        return TimeFreezeHelper.shouldFreezeEntity(player) ? InteractionResult.FAIL : InteractionResult.PASS;
	}
	
	/**
	 * Returns m_19090_ with the held stack where m_5776_() is true, m_19100_ with the held stack
	 * for a frozen entity, and m_19090_ with ItemStack.f_41583_ otherwise.
	 */
	public static InteractionResultHolder<ItemStack> modifyInteract(LivingEntity player, Level level, InteractionHand hand) {
		if (level.m_5776_()) return InteractionResultHolder.m_19090_(player.m_21120_(hand));
		
		return TimeFreezeHelper.shouldFreezeEntity(player) ? InteractionResultHolder.m_19100_(player.m_21120_(hand)) : InteractionResultHolder.m_19090_(ItemStack.f_41583_);
	}
}
