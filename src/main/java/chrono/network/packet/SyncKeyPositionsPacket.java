/*
 * Copies a list of fragment positions and writes each one behind a presence flag. On the client,
 * it hands the decoded list to KeyWorldManager.setClientSlots.
 */
package chrono.network.packet;

import chrono.world.KeyWorldManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Carries the six fragment slots to the client. An empty slot travels as null.
 */
public class SyncKeyPositionsPacket {
    private final List<BlockPos> positions;

    public SyncKeyPositionsPacket(List<BlockPos> positions) {
        // Copying means later changes to the caller's list do not alter the packet.
        this.positions = new ArrayList<>(positions);
    }

    public static void encode(SyncKeyPositionsPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.positions.size());
        for (BlockPos pos : msg.positions) {
            // A present position is written as a true flag and then the position; a null is just
            // false. So [A, null] writes size 2, true, A, false.
            buf.writeBoolean(pos != null);
            if (pos != null) buf.m_130064_(pos);
        }
    }

    public static SyncKeyPositionsPacket decode(FriendlyByteBuf buf) {
        int size = buf.m_130242_();
        List<BlockPos> positions = new ArrayList<>();
        for (int i = 0; i < size; i++) positions.add(buf.readBoolean() ? buf.m_130135_() : null);
        return new SyncKeyPositionsPacket(positions);
    }

    public static void handle(SyncKeyPositionsPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The decoded list keeps its nulls and order, so slot indices match the server's.
        ctx.get().enqueueWork(() -> KeyWorldManager.setClientSlots(msg.positions));
        ctx.get().setPacketHandled(true);
    }
}
