// Stand-in for Blaze3D's Uniform (no GL here): a named float uniform that keeps the last value set.
package com.mojang.blaze3d.shaders;

public class Uniform extends AbstractUniform {
    private final String name;
    private float value;

    // Plumbing: made by EffectInstance from a program's uniform list.
    public Uniform(String name, float initialValue) {
        this.name = name;
        this.value = initialValue;
    }

    @Override
    public void m_5985_(float value) {
        this.value = value;
    }

    // Plumbing: the uniform's name and last value.
    public String getName() {
        return name;
    }

    public float getValue() {
        return value;
    }
}
