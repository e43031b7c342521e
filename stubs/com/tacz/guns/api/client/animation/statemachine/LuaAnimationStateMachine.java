// Stand-in for TACZ's LuaAnimationStateMachine (the mod is not served here): takes animation inputs; keeps them in order.
package com.tacz.guns.api.client.animation.statemachine;

import java.util.ArrayList;
import java.util.List;

public class LuaAnimationStateMachine<T> {
    // Plumbing: every input triggered so far, oldest first.
    public final List<String> triggered = new ArrayList<>();

    public void trigger(String input) {
        triggered.add(input);
    }
}
