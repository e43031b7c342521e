// Stand-in for Forge's RegisterCapabilitiesEvent (the mod loader, not served here): mod-bus event where mods declare capability types.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.eventbus.api.Event;

public class RegisterCapabilitiesEvent extends Event {
    // Capabilities are found by type name here, so declaring one records nothing.
    public <T> void register(Class<T> type) {
    }
}
