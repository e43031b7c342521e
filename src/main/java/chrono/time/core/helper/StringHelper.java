/*
 * Turns text into a ResourceLocation, throwing IllegalArgumentException on null or empty input.
 */
package chrono.time.core.helper;

import chrono.time.TimeClock;

import net.minecraft.resources.ResourceLocation;

public class StringHelper {
	public static ResourceLocation parseResourceLocation(String input) {
		if (input == null || input.isEmpty()) {
			throw new IllegalArgumentException("ResourceLocation input cannot be null or empty");
		}
		
		int colonIndex = input.indexOf(':');
		// Splits at the first colon, so "minecraft:stone" gives namespace "minecraft" and path
		// "stone"; text with no colon goes to TimeClock.id.
		if (colonIndex >= 0) {
			String namespace = input.substring(0, colonIndex);
			String path = input.substring(colonIndex + 1);
			return new ResourceLocation(namespace, path);
		} else {
			return TimeClock.id(input);
		}
	}
}
