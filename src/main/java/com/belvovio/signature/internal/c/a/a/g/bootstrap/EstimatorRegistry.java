package com.belvovio.signature.internal.c.a.a.g.bootstrap;

import com.belvovio.signature.internal.c.a.a.g.e.ArgumentNullException2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * The estimator registry.
 */
public final class EstimatorRegistry {

    /**
     * The registry.
     */
    private static final ItemList2<Handle> registry = new ItemList2<Handle>();

    static {
        // Loading this class initializes module 4 before register can accept any descriptor.
        ModuleInitializer.initModule(4);
    }

    /**
     * Registers the specified estimatorDescriptor in this registry.
     *
     * @param estimatorDescriptor
     *             The estimatorDescriptor.
     */
    public static void register(final Handle estimatorDescriptor) {
        // Null descriptors are rejected with ArgumentNullException2 and never reach the list.
        if (estimatorDescriptor == null) {
            throw new ArgumentNullException2("estimatorDescriptor");
        }
        registry.addItem(estimatorDescriptor);
    }



}
