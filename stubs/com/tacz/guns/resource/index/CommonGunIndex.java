// Stand-in for TACZ's CommonGunIndex (the mod is not served here): a gun's common data.
package com.tacz.guns.resource.index;

import com.tacz.guns.resource.pojo.data.gun.GunData;

public class CommonGunIndex {
    private final GunData gunData;

    // Plumbing ctor (a gun pack would load it).
    public CommonGunIndex(GunData gunData) {
        this.gunData = gunData;
    }

    public GunData getGunData() {
        return gunData;
    }
}
