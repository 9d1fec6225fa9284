/*
 * Keeps a process-wide list of export descriptors and answers which one can write a given image
 * with given options. registerExporter appends to the list and unregisterExporter removes from it,
 * and both reject null. findExporter then scans from the newest entry back to the oldest, so a
 * later registration takes priority over an earlier one that accepts the same request.
 * getExportFormat and BaseImage.isExportable are built on findExporter, and getExporterIds merges
 * the ids of every descriptor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.images;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Exportable;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

public final class ExporterRegistry {
    /**
     * Public and mutable, so code outside this class can change it directly. The order of its
     * entries decides which exporter findExporter picks.
     */
    public static final ObjectList<StreamWriter2> exporters = new ObjectList<StreamWriter2>();

    public static ObjectList<Long> getExporterIds() {
        ObjectList exporterIds = new ObjectList();
        Iterator iterator = exporters.iterator();
        try {
            while(iterator.hasNext()) {
                StreamWriter2 descriptor = (StreamWriter2)iterator.next();
                exporterIds.addRange(descriptor.getIds());
            }
        }
        finally {
            // The iterator is disposed only when it implements Disposable.
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }

        }

        return exporterIds;
    }

    public static StreamWriter2[] getExporters() {
        return exporters.toArray(new StreamWriter2[0]);
    }

    public static StreamWriter2 findExporter(BaseImage image, ImageOptions imageOptions) {
        for(int i = exporters.size() - 1; i >= 0; --i) {
            StreamWriter2 exporter = exporters.get_Item(i);
            if (exporter.canExport(image, imageOptions)) {
                return exporter;
            }
        }

        // Null means that no registered exporter accepts this image with these options.
        return null;
    }

    public static Exportable getExportFormat(BaseImage image, ImageOptions imageOptions) {
        Exportable exportFormat = null;
        StreamWriter2 exporter = findExporter(image, imageOptions);
        if (exporter != null) {
            exportFormat = exporter.getExporter();
        }

        return exportFormat;
    }

    public static void registerExporter(StreamWriter2 exporterDescriptor) {
        if (exporterDescriptor == null) {
            throw new ArgumentNullException("exporterDescriptor");
        } else {
            exporters.addItem(exporterDescriptor);
        }
    }

    public static void unregisterExporter(StreamWriter2 exporterDescriptor) {
        if (exporterDescriptor == null) {
            throw new ArgumentNullException("exporterDescriptor");
        } else {
            exporters.removeItem(exporterDescriptor);
        }
    }

    private ExporterRegistry() {
    }
}
