// Stand-in for Minecraft/Forge class net.minecraft.resources.ResourceLocation, written for this mod (not the real thing).
package net.minecraft.resources;

/**
 * Stores namespace and path unchecked, while Minecraft throws on invalid characters.
 */
public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** "ns:path", or "path" for the minecraft namespace. */
    public ResourceLocation(String id) {
        int colon = id.indexOf(':');
        this.namespace = colon >= 0 ? id.substring(0, colon) : "minecraft";
        this.path = colon >= 0 ? id.substring(colon + 1) : id;
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }

    public String m_135827_() { return getNamespace(); }
    public String m_135815_() { return getPath(); }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override
    public String toString() { return namespace + ":" + path; }

    /**
     * Sorts by the namespace:path text, while Minecraft compares the path first.
     */
    @Override
    public int compareTo(ResourceLocation o) { return toString().compareTo(o.toString()); }
}
