/*
 * Declares two sound events on a deferred register, each with an id in the chrono namespace equal
 * to its registry name. Chrono attaches SOUNDS to the mod bus.
 */
package chrono.sound;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SoundsRegistry {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "chrono");

    /**
     * Spelled stuned in both the registry name and the id.
     */
    public static final RegistryObject<SoundEvent> STUNED = SOUNDS.register("stuned", () -> SoundEvent.m_262824_(new ResourceLocation("chrono", "stuned")));
    public static final RegistryObject<SoundEvent> SHAKE_ROCK = SOUNDS.register("shake_rock", () -> SoundEvent.m_262824_(new ResourceLocation("chrono", "shake_rock")));
}
