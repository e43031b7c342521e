/*
 * Stores ability ticks and a UUID-to-name map as NBT list tags under a caller-chosen key and reads
 * them back. Any null argument makes a method return with no effect. Writing puts a fresh list
 * under the key, replacing what it held. Reading ticks appends to the given list, while reading
 * the map clears it first.
 */
package chrono.time.core.helper;

import chrono.time.core.data.AbilityTick;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class TagHelper {
	public static void writeListTickToTag(List<AbilityTick> list, CompoundTag tag, String key) {
		if (list == null || tag == null || key == null) return;

		ListTag tagList = new ListTag();

		for (AbilityTick tickInstance : list) {
			// Null entries are skipped, so the stored list can be shorter than the input.
			if (tickInstance != null) {
				tagList.add(tickInstance.writeToTag(new CompoundTag()));
			}
		}

		tag.m_128365_(key, tagList);
	}

	public static void readTickFromTag(List<AbilityTick> list, CompoundTag tag, String key) {
		if (list == null || tag == null || key == null) return;
		
		// 10 is the compound tag type id
		ListTag tagList = tag.m_128437_(key, 10);
		
		// A missing key or a list of another element type yields an empty list here, leaving the
		// target list untouched.
		if (tagList.isEmpty()) return;

		for (int i = 0; i < tagList.size(); i++) {
			CompoundTag dataNbt = tagList.m_128728_(i);
			AbilityTick tickInstance = new AbilityTick(dataNbt);
			// A tick whose remove() is true is dropped on load instead of appended.
			if (!tickInstance.remove()) {
				list.add(tickInstance);
			}
		}
	}

	public static void writeUUIDMapToTag(Map<UUID, String> whiteMap, CompoundTag tag, String key) {
		if (whiteMap == null || tag == null || key == null) return;
		
		ListTag tagList = new ListTag();

		for (Map.Entry<UUID, String> entry : whiteMap.entrySet()) {
			UUID playerUUID = entry.getKey();
			String playerName = entry.getValue();
			CompoundTag playerNBT = new CompoundTag();
			// Each entry becomes its own compound with "name" and "uuid" keys, the layout
			// readUUIDMapFromTag expects.
			playerNBT.m_128359_("name", playerName);
			playerNBT.m_128362_("uuid", playerUUID);
			tagList.add(playerNBT);
		}

		tag.m_128365_(key, tagList);
	}

	public static void readUUIDMapFromTag(Map<UUID, String> whiteMap, CompoundTag tag, String key) {
		if (whiteMap == null || tag == null || key == null) return;
		
		// Clearing first means an absent or empty list leaves the map empty, not holding its old
		// entries.
		whiteMap.clear();
		
		ListTag tagList = tag.m_128437_(key, 10);
		
		if (tagList.isEmpty()) return;

		for (int i = 0; i < tagList.size(); i++) {
			CompoundTag nbt = tagList.m_128728_(i);
			String playerName = nbt.m_128461_("name");
			UUID playerUUID = nbt.m_128342_("uuid");
			// If two entries share a UUID, the later one's name overwrites the earlier.
			whiteMap.put(playerUUID, playerName);
		}
	}
}
