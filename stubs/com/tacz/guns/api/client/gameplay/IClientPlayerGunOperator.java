// Stand-in for TACZ's IClientPlayerGunOperator (the mod is not served here): the local player's gun actions.
package com.tacz.guns.api.client.gameplay;

import com.tacz.guns.api.entity.ShootResult;
import com.tacz.guns.client.gameplay.LocalPlayerDataHolder;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

public interface IClientPlayerGunOperator {
    static IClientPlayerGunOperator fromLocalPlayer(LocalPlayer player) {
        return LocalPlayerDataHolder.of(player);
    }

    void draw(ItemStack lastItem);

    ShootResult shoot();
}
