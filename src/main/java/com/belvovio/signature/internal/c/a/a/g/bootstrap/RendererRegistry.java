/*
 * Keeps a static Dictionary2 that maps RuntimeType keys to RendererDescriptor values. Loading the
 * class calls ModuleInitializer with module number 5. register is public, and it checks both
 * arguments for null before storing the pair.
 */
package com.belvovio.signature.internal.c.a.a.g.bootstrap;

import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.e.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.i.BaseFilter;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

/**
 * The renderer registry.
 */
public final class RendererRegistry {

    /**
     * The registry.
     */
    private static final Dictionary2<RuntimeType, RendererDescriptor> registry = new Dictionary2<RuntimeType, RendererDescriptor>();

    static {
        ModuleInitializer.initModule(5);
    }

    /**
     * Registers the specified type.
     *
     * @param type
     *             The type.
     * @param rendererDescriptor
     *             The renderer descriptor.
     */
    public static void register(final RuntimeType type, final RendererDescriptor rendererDescriptor) {
        // The descriptor is checked before the type, so when both are null the exception names
        // rendererDescriptor.
        if (rendererDescriptor == null) {
            throw new ArgumentNullException2("rendererDescriptor");
        }
        if (type == null) {
            throw new ArgumentNullException2("type");
        }
        // The type is the key and the descriptor the value, and both are known to be non-null at
        // this point.
        registry.addItem(type, rendererDescriptor);
    }

    /**
     * The renderer descriptor.
     */
    abstract static class RendererDescriptor extends BaseFilter {

    }
}
