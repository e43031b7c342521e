package chrono.mixin.client;

import chrono.time.ChronoTickrate;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Stops render-time interpolation for frozen entities by replacing the partial-tick argument of
 * EntityRenderDispatcher.render with 0 whenever chrono$shouldFreeze agrees. ordinal 1 selects the
 * second float parameter of render.
 */
@Mixin(value = EntityRenderDispatcher.class, priority = 1100)
public abstract class EntityRenderDispatcherFreezeMixin {

    @ModifyVariable(
            method = "render(Lnet/minecraft/world/entity/Entity;DDDFFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 1
    )
    private float chrono$zeroPartialTicksForFrozenEntity(float partialTicks, Entity entity) {
        if (chrono$shouldFreeze(entity)) {
            return 0.0f;
        }
        return partialTicks;
    }

    /**
     * Returns false early when neither side reports a freeze target or a pause. A freeze target is
     * always frozen. Otherwise the entity's own side decides, and during a pause only entities
     * whose m_20148_ value is not whitelisted on that side are frozen.
     */
    private static boolean chrono$shouldFreeze(Entity entity) {
        if (entity == null) return false;
        boolean anyFreezeTarget = ChronoTickrate.hasAnyFreezeTargetClient()
                || ChronoTickrate.hasAnyFreezeTargetServer();
        boolean anyPaused = ChronoTickrate.isEffectivelyPausedClient()
                || ChronoTickrate.isEffectivelyPausedServer();
        if (!anyFreezeTarget && !anyPaused) return false;
        if (ChronoTickrate.isFreezeTarget(entity)) return true;
        if (entity.m_9236_() == null) return false;
        boolean serverSide = !entity.m_9236_().f_46443_;
        boolean paused = serverSide
                ? ChronoTickrate.isEffectivelyPausedServer()
                : ChronoTickrate.isEffectivelyPausedClient();
        if (!paused) return false;
        boolean whitelisted = serverSide
                ? ChronoTickrate.isWhitelistedServer(entity.m_20148_())
                : ChronoTickrate.isWhitelistedClient(entity.m_20148_());
        return !whitelisted;
    }
}
