// Stand-in for TACZ's Controllable hook (TACZ is not served here): counts the client tick ends it is told of.
package com.tacz.guns.compat.controllable;

public class ControllableInner {
    // Plumbing: how often the hook ran.
    public static int clientTickEnds;

    public static void onClientTickEnd() {
        clientTickEnds++;
    }
}
