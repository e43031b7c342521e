// Stand-in for Minecraft's ResourceLocation (the host game, not served here): a "namespace:path" id.
package net.minecraft.resources;

public class ResourceLocation {
    private final String namespace;
    private final String path;

    /**
     * Bad characters throw IllegalArgumentException here, unlike Minecraft, which throws its own
     * ResourceLocationException.
     */
    public ResourceLocation(String namespace, String path) {
        if (!validNamespace(namespace)) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        }
        if (!validPath(path)) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    // "ns:path", or a bare path in the "minecraft" namespace.
    public ResourceLocation(String id) {
        this(namespaceOf(id), pathOf(id));
    }

    public static ResourceLocation parse(String id) {
        return new ResourceLocation(id);
    }

    // Null when the text is not a valid location.
    public static ResourceLocation tryParse(String id) {
        if (id == null) return null;
        String ns = namespaceOf(id);
        String path = pathOf(id);
        return validNamespace(ns) && validPath(path) ? new ResourceLocation(ns, path) : null;
    }

    private static String namespaceOf(String id) {
        int colon = id.indexOf(':');
        return colon > 0 ? id.substring(0, colon) : "minecraft";
    }

    private static String pathOf(String id) {
        int colon = id.indexOf(':');
        return colon >= 0 ? id.substring(colon + 1) : id;
    }

    private static boolean validNamespace(String s) {
        if (s == null || s.isEmpty()) return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-')) return false;
        }
        return true;
    }

    private static boolean validPath(String s) {
        if (s == null) return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-' || c == '/')) return false;
        }
        return true;
    }

    public String m_135827_() {
        return namespace;
    }

    public String m_135815_() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
