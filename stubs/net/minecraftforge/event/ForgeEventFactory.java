// Stand-in for Forge's ForgeEventFactory (the mod loader, not served here): posts the level and client tick events (the mixins' targets).
package net.minecraftforge.event;

import java.util.function.BooleanSupplier;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.LogicalSide;

public class ForgeEventFactory {
    public static void onPreLevelTick(Level level, BooleanSupplier haveTime) {
        postLevelTick(level, haveTime, TickEvent.Phase.START);
    }

    public static void onPostLevelTick(Level level, BooleanSupplier haveTime) {
        postLevelTick(level, haveTime, TickEvent.Phase.END);
    }

    public static void onPreClientTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
    }

    public static void onPostClientTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private static void postLevelTick(Level level, BooleanSupplier haveTime, TickEvent.Phase phase) {
        LogicalSide side = level.f_46443_ ? LogicalSide.CLIENT : LogicalSide.SERVER;
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(side, phase, level, haveTime));
    }
}
