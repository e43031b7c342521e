// Stand-in for Blaze3D's PoseStack (no rendering here).
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
