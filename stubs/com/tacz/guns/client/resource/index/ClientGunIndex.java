// Stand-in for TACZ's ClientGunIndex (the mod is not served here): a gun's display data, here its animation state machine.
package com.tacz.guns.client.resource.index;

import com.tacz.guns.api.client.animation.statemachine.LuaAnimationStateMachine;
import com.tacz.guns.client.animation.statemachine.GunAnimationStateContext;

public class ClientGunIndex {
    private final LuaAnimationStateMachine<GunAnimationStateContext> animationStateMachine = new LuaAnimationStateMachine<>();

    public LuaAnimationStateMachine<GunAnimationStateContext> getAnimationStateMachine() {
        return animationStateMachine;
    }
}
