// Stand-in for TACZ's ShootKey (the mod is not served here): the shoot key and whether it is held down.
package com.tacz.guns.client.input;

public class ShootKey {
    public static final ShootKey SHOOT_KEY = new ShootKey();

    private boolean down;

    public boolean m_90857_() {
        return down;
    }

    // Plumbing: press or release the key (input is not read here).
    public void setDown(boolean down) {
        this.down = down;
    }
}
