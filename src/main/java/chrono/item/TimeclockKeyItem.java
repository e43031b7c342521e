package chrono.item;

import chrono.client.render.TimeclockKeyArmorRenderer;
import chrono.event.ChronosapienEquipmentRules;
import chrono.event.TimeclockKeyEquipmentHandler;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Defines a head-slot armor item, drawn through GeckoLib, that only entities passing the equipment
 * checks can wear. canEquip holds the equip rule, and m_7203_ reuses it to move the held stack
 * into the head slot on the server. initializeClient supplies a lazily created
 * TimeclockKeyArmorRenderer as the armor model, and the animatable cache feeds GeckoLib. Each
 * instance carries its own tooltip translation key.
 */
public class TimeclockKeyItem extends ArmorItem implements GeoItem {

    /**
     * One cache per item instance, created with this item as the animatable;
     * getAnimatableInstanceCache returns this same object.
     */
    private final AnimatableInstanceCache cache =
            GeckoLibUtil.createInstanceCache(this);

    /**
     * Translation key for the tooltip line, set per instance so several items built from this
     * class can show different text.
     */
    private final String tooltipKey;

    public TimeclockKeyItem(Item.Properties properties, String tooltipKey) {
        super(TimeclockKeyArmorMaterial.INSTANCE,
                ArmorItem.Type.HELMET,
                properties);
        this.tooltipKey = tooltipKey;
    }

    /**
     * Fixed to HEAD regardless of the stack, matching the HELMET type passed to the super
     * constructor.
     */
    @Override
    public EquipmentSlot getEquipmentSlot(ItemStack stack) {
        return EquipmentSlot.HEAD;
    }

    /**
     * All four checks must pass: the slot is HEAD, the stack is recognised as a key, and the
     * entity passes isChronosapien while failing isAnyChronosapien. m_7203_ calls this with the
     * head slot, so the same rule governs equipping from the hand.
     */
    @Override
    public boolean canEquip(ItemStack stack, EquipmentSlot slot, Entity entity) {
        return slot == EquipmentSlot.HEAD
                && TimeclockKeyEquipmentHandler.isTimeclockKey(stack)
                && TimeclockKeyEquipmentHandler.isChronosapien(entity)
                && !ChronosapienEquipmentRules.isAnyChronosapien(entity);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // Created on the first request and then reused for every entity and stack this
            // extension renders.
            private GeoArmorRenderer<?> renderer;

            @NotNull
            @Override
            public HumanoidModel<?> getHumanoidArmorModel(
                    LivingEntity entity, ItemStack stack,
                    EquipmentSlot slot, HumanoidModel<?> original) {
                if (renderer == null) {
                    renderer = new TimeclockKeyArmorRenderer();
                }
                // Rebinds the shared renderer to the current entity, stack, slot and base model
                // before returning it, because one renderer instance serves every call.
                renderer.prepForRender(entity, stack, slot, original);
                return renderer;
            }
        });
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // If canEquip fails, control falls through to the ArmorItem behaviour at the end.
        ItemStack held = player.m_21120_(hand);
        if (canEquip(held, EquipmentSlot.HEAD, player)) {
            ItemStack currentHead = player.m_6844_(EquipmentSlot.HEAD);
            // A key already worn on the head blocks equipping another one
            if (TimeclockKeyEquipmentHandler.isTimeclockKey(currentHead)) {
                return InteractionResultHolder.m_19098_(held);
            }
            // The stack changes run only when level.f_46443_ is false, which is the server side;
            // the client skips them and only builds the return value.
            if (!level.f_46443_) {
                // A copy of the held stack, given 1 through m_41764_, goes to the head slot, while
                // the held stack itself is passed 1 through m_41774_.
                ItemStack toEquip = held.m_41777_();
                toEquip.m_41764_(1);
                held.m_41774_(1);
                player.m_8061_(EquipmentSlot.HEAD, toEquip);
                // The item worn before goes back into the same hand when the held stack now
                // reports m_41619_; otherwise it goes through m_150109_().m_150079_, so the
                // replaced head item is handed back to the player.
                if (!currentHead.m_41619_()) {
                    if (held.m_41619_()) {
                        player.m_21008_(hand, currentHead);
                    } else {
                        player.m_150109_().m_150079_(currentHead);
                    }
                }
            }
            // The hand is read again because the held stack may have changed above.
            return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.m_5776_());
        }
        return super.m_7203_(level, player, hand);
    }

    @Override
    public void m_7373_(@Nonnull ItemStack stack, @Nullable Level level,
                        @Nonnull List<Component> tooltip, @Nonnull TooltipFlag flag) {
        // The key's line is added before super's lines, so it appears first.
        tooltip.add(Component.m_237115_(this.tooltipKey).m_130940_(ChatFormatting.GRAY).m_130940_(ChatFormatting.ITALIC));
        super.m_7373_(stack, level, tooltip, flag);
    }

    /**
     * No animation controllers are registered, so GeckoLib has none to drive for this item.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
