/*
 * Keeps exporter descriptors in one static list. Only this package can add to it, because register
 * is package-private. Loading the class first calls ModuleInitializer with module number 1.
 */
package com.belvovio.signature.internal.c.a.a.g.bootstrap;

import com.belvovio.signature.internal.c.a.a.g.e.ArgumentNullException2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * The exporter registry.
 */
public final class ExporterRegistry {

    /**
     * The registry.
     */
    private static final ItemList2<Tag> registry = new ItemList2<Tag>();

    static {
        ModuleInitializer.initModule(1);
    }

    /**
     * Registers the specified exporterDescriptor.
     *
     * @param exporterDescriptor
     *             The exporter descriptor.
     */
    static void register(final Tag exporterDescriptor) {
        // Null is rejected before the list is touched, so this method never adds a null entry.
        if (exporterDescriptor == null) {
            throw new ArgumentNullException2("exporterDescriptor");
        }
        registry.addItem(exporterDescriptor);
    }




}
