// Stand-in for Minecraft's PostChain (no GL here): reads a post-chain JSON and builds its passes with their programs' uniforms.
package net.minecraft.client.renderer;

import chrono.mixin.client.access.PostChainAccessor;
import com.mojang.blaze3d.pipeline.RenderTarget;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

// Implements the accessor interface directly, standing in for the mixin that would add it.
public class PostChain implements PostChainAccessor {
    private final List<PostPass> f_110009_ = new ArrayList<>();

    public PostChain(TextureManager textures, ResourceManager resources, RenderTarget screenTarget, ResourceLocation location) throws IOException {
        String file = location.toString();
        Resource resource = resources.m_213713_(location)
                .orElseThrow(() -> new FileNotFoundException("Post chain not found: " + file));
        Map<String, Object> json = PostJson.object(PostJson.read(resource.m_215507_(), file), file);
        for (Object entry : PostJson.array(json.get("passes"), file + " passes")) {
            Map<String, Object> pass = PostJson.object(entry, file + " pass");
            String program = PostJson.string(pass.get("name"), file + " pass name");
            // The chain's targets and each pass's in, out and aux targets are not read here,
            // though Minecraft's chain reads them to build render targets.
            EffectInstance effect = new EffectInstance(resources, program);
            // A pass may give starting values for its program's uniforms.
            for (Object u : PostJson.array(pass.get("uniforms"), file + " pass uniforms")) {
                Map<String, Object> uniform = PostJson.object(u, file + " pass uniform");
                String name = PostJson.string(uniform.get("name"), file + " pass uniform name");
                var target = effect.m_108952_(name);
                if (target == null) {
                    throw new IOException("Uniform '" + name + "' is not declared by program '" + program + "' (" + file + ")");
                }
                List<Object> values = PostJson.array(uniform.get("values"), file + " pass uniform values");
                if (!values.isEmpty() && values.get(0) instanceof Double d) {
                    target.m_5985_(d.floatValue());
                }
            }
            f_110009_.add(new PostPass(effect));
        }
    }

    @Override
    public List<PostPass> getPasses() {
        return f_110009_;
    }

    /**
     * Empty here; Minecraft resizes its targets and passes to the new size.
     */
    public void m_110025_(int width, int height) {
    }

    /**
     * Empty here; Minecraft renders each pass in turn.
     */
    public void m_110023_(float partialTick) {
    }
}
