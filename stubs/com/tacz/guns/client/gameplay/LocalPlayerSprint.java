// Stand-in for TACZ's LocalPlayerSprint (the mod is not served here): whether shooting stops the local player sprinting.
package com.tacz.guns.client.gameplay;

public class LocalPlayerSprint {
    public static boolean stopSprint = false;
}
