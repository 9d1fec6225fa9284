/*
 * Keeps a process-wide list of exporter descriptors, filled with built-in ones at class load, and
 * lets callers add, remove, list and search them. Every read or change of the list happens under
 * one private lock, and argument checks run before that lock is taken. Searches walk the list from
 * its end, so the most recently added descriptor that accepts an image and its options wins. The
 * factory method then asks that descriptor for a new exporter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.fileformats.FileFormatHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.ExporterA;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.ExporterB;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.ExporterC;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.ExporterD;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.ImageStringBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.Entity2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.ImageDataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.ExporterG;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.ExporterH;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.ExporterI;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.ByteArrayDataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.ImageFlagBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.ImageDescriptorBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.ImageExtendedBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.PaletteBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.ExporterE;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.ExporterF;

import java.util.ArrayList;
import java.util.List;

public final class ExporterRegistry {
    /**
     * Order matters because position decides search priority, and duplicates are allowed because
     * add does not check for them.
     */
    private final static List<ExporterDescriptor> exporterDescriptors = new ArrayList<ExporterDescriptor>();
    private final static Object lock = new Object();

    static {
        // Put here all internal Exporters:
        exporterDescriptors.add(new ExporterE());
        exporterDescriptors.add(new PaletteBlock());
        exporterDescriptors.add(new ExporterH());
        exporterDescriptors.add(new StreamWriter2());
        exporterDescriptors.add(new ExporterB());
        exporterDescriptors.add(new ImageStringBlock());
        exporterDescriptors.add(new Entity2());
        exporterDescriptors.add(new ImageDataBlock());
        exporterDescriptors.add(new ExporterG());
        exporterDescriptors.add(new ExporterD());
        exporterDescriptors.add(new ByteArrayDataBlock());
        exporterDescriptors.add(new ImageFlagBlock());
        exporterDescriptors.add(new ExporterI());
        exporterDescriptors.add(new ExporterC());
        exporterDescriptors.add(new ImageDescriptorBlock());
        exporterDescriptors.add(new ExporterA());
        exporterDescriptors.add(new ExporterF());
        // Added last among the built-ins, so it is the first one the reverse search asks.
        exporterDescriptors.add(new ImageExtendedBlock());
    }

    /**
     * Combines the format bits of all descriptors with OR; for example, descriptors reporting 2, 8
     * and 8 give 10. An empty list gives 0.
     */
    public static long getRegisteredFormats() {
        synchronized (lock) {
            long formats = 0;
            for (ExporterDescriptor exporterDescriptor : exporterDescriptors) {
                formats |= exporterDescriptor.getSupportedFormat();
            }
            return formats;
        }
    }

    /**
     * Returns a new array, so later register or unregister calls do not change what the caller
     * holds.
     */
    public static ExporterDescriptor[] getRegisteredExporterDescriptors() {
        synchronized (lock) {
            return exporterDescriptors.toArray(new ExporterDescriptor[0]);
        }
    }

    /**
     * Adds without the single-format check that registerExporter applies.
     */
    public static void register(ExporterDescriptor exporterDescriptor) {
        if (exporterDescriptor == null) {
            throw new NullPointerException("exporterDescriptor");
        }

        synchronized (lock) {
            exporterDescriptors.add(exporterDescriptor);
        }
    }

    public static ExporterDescriptor getFirstSupportedDescriptor(Image2 image, ImageOptions options) {
        synchronized (lock) {
            // Scanning from the last index gives descriptors registered after class load priority
            // over the built-ins; null is returned when none accepts.
            for (int i = exporterDescriptors.size() - 1; i >= 0; i--) {
                ExporterDescriptor exporterDescriptor = exporterDescriptors.get(i);
                if (exporterDescriptor.canExport(image, options)) {
                    return exporterDescriptor;
                }
            }
        }

        return null;
    }

    /**
     * Returns null, not an exception, when no descriptor can export the image with these options.
     */
    public static Exportable createFirstSupportedExporter(Image2 image, ImageOptions options) {
        Exportable exportable = null;
        ExporterDescriptor firstSupportedDescriptor = getFirstSupportedDescriptor(image, options);
        if (firstSupportedDescriptor != null) {
            exportable = firstSupportedDescriptor.createInstance();
        }

        return exportable;
    }


    public static void registerExporter(ExporterDescriptor exporterDescriptor) {
        if (exporterDescriptor == null) {
            throw new NullPointerException("exporterDescriptor");
        }

        // Descriptors whose format value is not a single format, as judged by FileFormatHelper,
        // are rejected with an ArgumentException before the list is touched.
        if (!FileFormatHelper.isSingleFormat(exporterDescriptor.getSupportedFormat())) {
            throw new ArgumentException("Exporter should support only single file format.", "exporterDescriptor");
        }

        synchronized (lock) {
            exporterDescriptors.add(exporterDescriptor);
        }
    }

    public static void unregisterExporter(ExporterDescriptor exporterDescriptor) {
        if (exporterDescriptor == null) {
            throw new NullPointerException("exporterDescriptor");
        }

        synchronized (lock) {
            // List.remove drops only the first element equal to the argument, so a descriptor
            // added twice needs two calls; removing an absent one does nothing.
            exporterDescriptors.remove(exporterDescriptor);
        }
    }

    /**
     * Private constructor: the registry is used only through its static members.
     */
    private ExporterRegistry() {
    }
}
