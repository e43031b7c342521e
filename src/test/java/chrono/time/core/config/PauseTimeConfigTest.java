/*
 * Boots a Host and checks that mod start registers exactly one SERVER config backed by
 * PauseTimeConfig.SERVER_SPEC, that the spec has exactly the seven listed keys, and that
 * ConfigCache reflects the spec on load.
 */
package chrono.time.core.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import host.Host;

import java.util.List;
import java.util.Set;

import net.minecraftforge.fml.config.ModConfig;

import org.junit.jupiter.api.Test;

class PauseTimeConfigTest {
    @Test
    void modStartRegistersTheServerConfigThatConfigCacheReadsOnLoad() throws Exception {
        // Set before the Host boots, so the last assertion passes only if ConfigCache reads the
        // spec when the config loads instead of keeping its own value.
        PauseTimeConfig.SERVER.TIME.bypassInvulnerableTime.set(false);
        Host host = new Host();
        List<ModConfig> configs = host.context.getConfigs();
        assertEquals(1, configs.size());
        assertEquals(ModConfig.Type.SERVER, configs.get(0).getType());
        assertSame(PauseTimeConfig.SERVER_SPEC, configs.get(0).getSpec());
        assertEquals(Set.of("time.bypass_invulnerable_time", "time.slot_interaction", "time.reverse_timebox", "time.cooldown",
                "time.ability_tick", "entity.model_size", "arrow.blacklist"), PauseTimeConfig.SERVER_SPEC.getValues().keySet());
        assertFalse(ConfigCache.isBypassInvulnerableTime());
    }
}
