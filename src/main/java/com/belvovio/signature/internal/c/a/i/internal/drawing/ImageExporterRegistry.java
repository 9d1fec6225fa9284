/*
 * Keeps one static, append-only list of exporter descriptors and answers which descriptor handles
 * a given image and options. Registration appends to the list, and lookups scan from the newest
 * entry backwards. createExporter then asks the chosen descriptor for an exporter.
 */
package com.belvovio.signature.internal.c.a.i.internal.drawing;

import com.belvovio.signature.internal.c.a.i.IImageExporter;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.external.lib.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.external.lib.imaging.internal.descriptors.ShapePathRenderer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.external.lib.imaging.system.IDisposable;
import com.belvovio.signature.internal.external.lib.imaging.system.collections.Generic.List;

import java.util.Iterator;

public final class ImageExporterRegistry {
    /**
     * Shared by every caller of the class; nothing in this class removes an entry.
     */
    private static final List<ShapePathRenderer> registry = new List<ShapePathRenderer>();

    /**
     * Flattens the getSizes result of each descriptor into one list in registration order, keeping
     * duplicates across descriptors.
     */
    public static List<Long> collectExporterSizes() {
        final List<Long> result = new List<Long>();
        Iterator<ShapePathRenderer> iterator = registry.iterator();
        try {
            while (iterator.hasNext()) {
                ShapePathRenderer descr = iterator.next();
                result.addRange(descr.getSizes());
            }
        } finally {
            // Disposes the iterator only when it implements IDisposable, and does so even if a
            // descriptor throws partway through.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        return result;
    }

    /**
     *  Gets registered exporters list in order of registration.
     */
    public static ShapePathRenderer[] getExporters() {
        return registry.toArray(new ShapePathRenderer[0]);
    }

    /**
     *  Finds the format descriptor that handles image export to a specified format.
     */
    public static ShapePathRenderer findExporterDescriptor(Compositor img, ImageOptionsBase exOptions) {
        // Walks backwards so the most recently registered matching descriptor wins; a later
        // registration can override an earlier one for the same format.
        for (int i = registry.size() - 1; i >= 0; i--) {
            ShapePathRenderer descr = registry.get_Item(i);
            if (descr.matches(img, exOptions)) {
                return descr;
            }
        }
        return null;
    }

    /**
     * Returns null when no descriptor matches, so callers must handle a missing exporter.
     */
    public static IImageExporter createExporter(Compositor img, ImageOptionsBase exOptions) {
        IImageExporter exporter = null;
        ShapePathRenderer descr = findExporterDescriptor(img, exOptions);
        if (descr != null) {
            exporter = descr.createExporter();
        }
        return exporter;
    }

    /**
     * Rejects null up front, because the match loop calls matches on every entry without a null
     * check.
     */
    public static void registerExporter(ShapePathRenderer exporterDescriptor) {
        if (exporterDescriptor == null) {
            throw new ArgumentNullException("exporterDescriptor");
        }
        registry.addItem(exporterDescriptor);
    }

    /**
     * Prevents a default instance of the ImageExporterRegistry class from being created.
     */
    private ImageExporterRegistry() {
    }
}
