// Stand-in for TACZ's GunData (the mod is not served here): a gun's settings, here its burst settings.
package com.tacz.guns.resource.pojo.data.gun;

public class GunData {
    private final BurstData burstData;

    // Plumbing ctor (a gun pack would load it).
    public GunData(BurstData burstData) {
        this.burstData = burstData;
    }

    public BurstData getBurstData() {
        return burstData;
    }
}
