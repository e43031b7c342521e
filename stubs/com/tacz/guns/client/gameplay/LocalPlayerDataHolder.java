// Stand-in for TACZ's per-local-player gun state (woven into LocalPlayer by TACZ's mixin there): counts draws and shots.
package com.tacz.guns.client.gameplay;

import java.util.Map;
import java.util.WeakHashMap;

import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator;
import com.tacz.guns.api.entity.ShootResult;
import com.tacz.guns.api.item.IGun;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

public class LocalPlayerDataHolder implements IClientPlayerGunOperator {
    private static final Map<LocalPlayer, LocalPlayerDataHolder> HOLDERS = new WeakHashMap<>();

    private final LocalPlayer player;
    // Plumbing: how often a gun was drawn, the stack put away last, and how many shots were fired.
    public int drawCount;
    public ItemStack lastPutAway = ItemStack.f_41583_;
    public int shotCount;

    private LocalPlayerDataHolder(LocalPlayer player) {
        this.player = player;
    }

    public static LocalPlayerDataHolder of(LocalPlayer player) {
        return HOLDERS.computeIfAbsent(player, LocalPlayerDataHolder::new);
    }

    @Override
    public void draw(ItemStack lastItem) {
        drawCount++;
        lastPutAway = lastItem;
    }

    // A shot needs a gun in the main hand.
    @Override
    public ShootResult shoot() {
        if (!(player.m_21205_().m_41720_() instanceof IGun)) {
            return ShootResult.NOT_GUN;
        }
        shotCount++;
        return ShootResult.SUCCESS;
    }
}
