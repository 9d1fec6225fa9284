package com.belvovio.signature.internal.c.a.a.g.bootstrap;

import com.belvovio.signature.internal.c.a.a.g.e.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * The loader registry.
 */
public final class LoaderRegistry {

    /**
     * The registry.
     */
    private static final ItemList2<ResourceResolver> registry = new ItemList2<ResourceResolver>();

    /**
     * The CAD extensions table.
     */
    private static final KeywordTable cadExtensions;

    static {
        // Module 0 is initialized when this class loads, before the extension table is built.
        ModuleInitializer.initModule(0);
        // Extensions are kept in lower case with their leading dot, for example ".dwg".
        cadExtensions = new KeywordTable(".dwg", ".dwt", ".dxf", ".dgn", ".dwf", ".ifc",
            ".stl", ".stp", ".cgm", ".glb", ".gltf", ".igs", ".iges", ".cf2", ".cff2", ".svg", ".pcl", ".plt", ".fbx", ".dxb");
    }

    /**
     * Gets the registered loaders.
     *
     * @return The registered loaders.
     */
    public static ResourceResolver[] getLoaders() {
        // The zero-length array only supplies the element type of the returned array.
        return registry.toArray(new ResourceResolver[0]);
    }

    /**
     * Registers the specified item in this registry.
     *
     * @param loaderDescriptor
     *             The loader descriptor.
     */
    static void register(final ResourceResolver loaderDescriptor) {
        // Null descriptors are rejected before they reach the list.
        if (loaderDescriptor == null) {
            throw new ArgumentNullException2("loaderDescriptor");
        }
        registry.addItem(loaderDescriptor);
    }
}
