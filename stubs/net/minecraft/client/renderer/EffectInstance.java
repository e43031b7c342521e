// Stand-in for Minecraft's EffectInstance (no GL here): a shader program read from its JSON, with the uniforms it declares.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.Uniform;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class EffectInstance {
    private final Map<String, Uniform> uniforms = new LinkedHashMap<>();

    // Reads assets/<ns>/shaders/program/<name>.json; "name" may carry a namespace, default minecraft.
    public EffectInstance(ResourceManager resources, String name) throws IOException {
        ResourceLocation given = new ResourceLocation(name);
        ResourceLocation file = new ResourceLocation(given.m_135827_(), "shaders/program/" + given.m_135815_() + ".json");
        Resource resource = resources.m_213713_(file)
                .orElseThrow(() -> new FileNotFoundException("Shader program not found: " + file));
        Map<String, Object> json = PostJson.object(PostJson.read(resource.m_215507_(), file.toString()), file.toString());
        for (Object entry : PostJson.array(json.get("uniforms"), file + " uniforms")) {
            Map<String, Object> uniform = PostJson.object(entry, file + " uniform");
            String uniformName = PostJson.string(uniform.get("name"), file + " uniform name");
            List<Object> values = PostJson.array(uniform.get("values"), file + " uniform values");
            // Only the first value is kept, as one float, with 0 when it is missing; Minecraft
            // reads each uniform's type, count and every value and builds a GL uniform from them.
            float initial = !values.isEmpty() && values.get(0) instanceof Double d ? d.floatValue() : 0.0F;
            uniforms.put(uniformName, new Uniform(uniformName, initial));
        }
    }

    public Uniform m_108952_(String name) {
        return uniforms.get(name);
    }
}
