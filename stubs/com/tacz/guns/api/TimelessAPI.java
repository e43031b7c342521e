// Stand-in for TACZ's TimelessAPI (the mod is not served here): looks up a gun's common data and display by gun id.
package com.tacz.guns.api;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import com.tacz.guns.api.item.IGun;
import com.tacz.guns.client.resource.index.ClientGunIndex;
import com.tacz.guns.resource.index.CommonGunIndex;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class TimelessAPI {
    private static final Map<ResourceLocation, CommonGunIndex> COMMON_GUNS = new HashMap<>();
    private static final Map<ResourceLocation, ClientGunIndex> CLIENT_GUNS = new HashMap<>();

    // Plumbing: what a gun pack would load for one gun id.
    public static void registerGun(ResourceLocation gunId, CommonGunIndex common, ClientGunIndex display) {
        COMMON_GUNS.put(gunId, common);
        CLIENT_GUNS.put(gunId, display);
    }

    public static Optional<ClientGunIndex> getGunDisplay(ItemStack stack) {
        if (stack.m_41720_() instanceof IGun gun) {
            return Optional.ofNullable(CLIENT_GUNS.get(gun.getGunId(stack)));
        }
        return Optional.empty();
    }

    public static Optional<CommonGunIndex> getCommonGunIndex(ResourceLocation gunId) {
        return Optional.ofNullable(COMMON_GUNS.get(gunId));
    }
}
