// Stand-in for Minecraft's InteractionHand (the host game, not served here): main or off hand.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
