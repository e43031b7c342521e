// Stand-in for Blaze3D's RenderTarget (no GL here; the main target is only passed to PostChain).
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
}
