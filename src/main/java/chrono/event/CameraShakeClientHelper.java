package chrono.event;

import java.util.Random;

import net.minecraft.world.phys.Vec2;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client side of CameraShakePacket. CameraMixin adds the offset to the camera's rotation while a
 * shake lasts; it counts down once per client tick.
 */
@Mod.EventBusSubscriber(modid = "chrono", value = Dist.CLIENT)
public class CameraShakeClientHelper {
    private static final Random RANDOM = new Random();
    private static int shakeTicks;
    private static float shakeStrength;

    /**
     * A new shake replaces the one running.
     */
    public static void startShake(int ticks, float strength) {
        shakeTicks = ticks;
        shakeStrength = strength;
    }

    /**
     * Each axis lies within -strength to strength while the shake lasts, zero after.
     */
    public static Vec2 getClientShakeOffset() {
        if (shakeTicks <= 0) return new Vec2(0.0F, 0.0F);
        return new Vec2((RANDOM.nextFloat() * 2.0F - 1.0F) * shakeStrength, (RANDOM.nextFloat() * 2.0F - 1.0F) * shakeStrength);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END && shakeTicks > 0) shakeTicks--;
    }
}
