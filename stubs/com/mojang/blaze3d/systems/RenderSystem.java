// Stand-in for Blaze3D's RenderSystem (no GL here): the calls the mod makes are empty shells.
package com.mojang.blaze3d.systems;

import org.joml.Matrix4f;

public class RenderSystem {
    public static void disableBlend() {
    }

    public static void disableDepthTest() {
    }

    public static void resetTextureMatrix() {
    }

    public static void setTextureMatrix(Matrix4f matrix) {
    }
}
