/*
 * Carries a shake length and strength from server to client, where handle starts the shake in
 * CameraShakeClientHelper, replacing any shake in progress.
 */
package chrono.network.packet;

import chrono.event.CameraShakeClientHelper;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Shakes the receiving player's camera for the given ticks, at most strength degrees each way.
 */
public class CameraShakePacket {
    private final int ticks;
    private final float strength;

    public CameraShakePacket(int ticks, float strength) {
        this.ticks = ticks;
        this.strength = strength;
    }

    public static void encode(CameraShakePacket msg, FriendlyByteBuf buf) {
        // Encode writes an int then a float, and decode reads them in that same order, eight bytes
        // in all.
        buf.writeInt(msg.ticks);
        buf.writeFloat(msg.strength);
    }

    public static CameraShakePacket decode(FriendlyByteBuf buf) {
        return new CameraShakePacket(buf.readInt(), buf.readFloat());
    }

    public static void handle(CameraShakePacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The work runs on the client's main thread, and DistExecutor keeps the client helper from
        // loading on a server.
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> CameraShakeClientHelper.startShake(msg.ticks, msg.strength)));
        ctx.get().setPacketHandled(true);
    }
}
