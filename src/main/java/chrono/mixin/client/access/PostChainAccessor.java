package chrono.mixin.client.access;

import java.util.List;

import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes PostChain's passes, so ShaderBase can set their uniforms.
 */
@Mixin(PostChain.class)
public interface PostChainAccessor {
    @Accessor("f_110009_")
    List<PostPass> getPasses();
}
