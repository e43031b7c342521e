// Stand-in for TACZ's FireMode (the mod is not served here): how a gun fires while the key is held.
package com.tacz.guns.api.item.gun;

public enum FireMode {
    AUTO,
    BURST
}
