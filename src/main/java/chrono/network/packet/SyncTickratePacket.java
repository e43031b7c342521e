/*
 * Carries the server's tickrate, pause flag, whitelist and freeze-target UUID sets to one client.
 * The server builds it from its current state, encode writes the fields in a fixed order, decode
 * reads them back in that same order, and handle copies the result into the client state of
 * ChronoTickrate.
 */
package chrono.network.packet;

import chrono.time.ChronoTickrate;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet sync
 * <p>
 * Untuk broadcast state tickrate/pause ke client
 * itemnya: (float) tickrate, (boolean) paused, UUID whitelist
 * dan freezeTargets: UUID entitas yang dibekukan
 */
public class SyncTickratePacket {

    //field
    private final float tickrate;
    private final boolean paused;
    private final Set<UUID> whitelist;
    private final Set<UUID> freezeTargets;

    //constructor
    public SyncTickratePacket(float tickrate, boolean paused, Set<UUID> whitelist, Set<UUID> freezeTargets) {
        this.tickrate = tickrate;
        this.paused = paused;
        // Both sets are copied, so later changes to the caller's collections do not alter a packet
        // already built; null becomes an empty set.
        this.whitelist = whitelist == null ? new HashSet<>() : new HashSet<>(whitelist);
        this.freezeTargets = freezeTargets == null ? new HashSet<>() : new HashSet<>(freezeTargets);
    }

    //encode
    public static void encode(SyncTickratePacket msg, FriendlyByteBuf buf) {
        buf.writeFloat(msg.tickrate);
        buf.writeBoolean(msg.paused);
        //whitelist
        buf.m_130130_(msg.whitelist.size());
        for (UUID uuid : msg.whitelist) buf.m_130077_(uuid);
        //freeze
        buf.m_130130_(msg.freezeTargets.size());
        for (UUID uuid : msg.freezeTargets) buf.m_130077_(uuid);
    }

    //decode
    public static SyncTickratePacket decode(FriendlyByteBuf buf) {
        float tr = buf.readFloat();
        boolean paused = buf.readBoolean();
        //whitelist
        int wLen = buf.m_130242_();
        // The initial capacity is never below 4, so a count of 0 still creates a small set.
        Set<UUID> wl = new HashSet<>(Math.max(4, wLen));
        for (int i = 0; i < wLen; i++) wl.add(buf.m_130259_());
        //freeze
        int fLen = buf.m_130242_();
        Set<UUID> ft = new HashSet<>(Math.max(4, fLen));
        for (int i = 0; i < fLen; i++) ft.add(buf.m_130259_());
        return new SyncTickratePacket(tr, paused, wl, ft);
    }

    //handler client
    public static void handle(SyncTickratePacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The client state is applied through enqueueWork rather than directly in this handler,
        // and the packet is marked handled at once.
        ctx.get().enqueueWork(() ->
                ChronoTickrate.applyClientState(msg.tickrate, msg.paused, msg.whitelist, msg.freezeTargets));
        ctx.get().setPacketHandled(true);
    }
}
