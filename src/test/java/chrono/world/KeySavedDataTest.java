/*
 * Checks that KeySavedData keeps slot positions and flags across a save and reload of the level's
 * data storage, including negative and large coordinates. After the reload, an unset slot reads
 * null and an unset flag reads false.
 */
package chrono.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class KeySavedDataTest {
    @Test
    void slotsAndFlagsSurviveSaveAndReload() {
        ServerLevel level = new ServerLevel(null, Level.f_46428_);
        KeySavedData data = KeySavedData.get(level);
        data.setSlot(0, new BlockPos(2500, -20, -7));
        data.setSlot(5, new BlockPos(-3000, -48, 100));
        data.keyGen = true;
        level.m_8895_().save();
        // After the reload, get must build a new instance from the saved form, which assertNotSame
        // confirms.
        level.m_8895_().reload();

        KeySavedData loaded = KeySavedData.get(level);
        assertNotSame(data, loaded);
        assertEquals(new BlockPos(2500, -20, -7), loaded.getSlot(0));
        assertEquals(new BlockPos(-3000, -48, 100), loaded.getSlot(5));
        assertNull(loaded.getSlot(1));
        assertTrue(loaded.keyGen);
        assertFalse(loaded.partiGen);
    }
}
