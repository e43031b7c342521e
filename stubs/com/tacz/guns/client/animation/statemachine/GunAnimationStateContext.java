// Stand-in for TACZ's GunAnimationStateContext (the mod is not served here): the context type of a gun's animation state machine.
package com.tacz.guns.client.animation.statemachine;

public class GunAnimationStateContext {
}
