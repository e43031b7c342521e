// Stand-in for Blaze3D's AbstractUniform: a shader uniform that ignores values unless a subclass keeps them.
package com.mojang.blaze3d.shaders;

public class AbstractUniform {
    public void m_5985_(float value) {
    }
}
