// Stand-in for Minecraft's math Axis: a rotation about an axis, given in degrees.
package com.mojang.math;

import org.joml.Quaternionf;

public interface Axis {
    // Rotation about +Z.
    Axis f_252403_ = degrees -> new Quaternionf().rotationZ((float) Math.toRadians(degrees));

    Quaternionf m_252977_(float degrees);
}
