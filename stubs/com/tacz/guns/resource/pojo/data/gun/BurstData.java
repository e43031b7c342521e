// Stand-in for TACZ's BurstData (the mod is not served here): whether a burst gun keeps firing bursts while the key is held.
package com.tacz.guns.resource.pojo.data.gun;

public class BurstData {
    private final boolean continuousShoot;

    // Plumbing ctor (a gun pack would load it).
    public BurstData(boolean continuousShoot) {
        this.continuousShoot = continuousShoot;
    }

    public boolean isContinuousShoot() {
        return continuousShoot;
    }
}
