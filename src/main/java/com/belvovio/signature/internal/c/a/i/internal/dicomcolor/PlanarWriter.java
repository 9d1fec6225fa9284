/*
 * Encodes an image region as one DICOM pixel data item. The item body is a fixed 64-byte plane
 * table followed by the color planes back to back. writeRegion asks the subclass for the planes
 * and passes each one through PixelBufferTransform. It then writes the item header, the table and
 * the plane bytes in that order, so the length in the header must already count the table.
 */
package com.belvovio.signature.internal.c.a.i.internal.dicomcolor;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.imageoptions.DicomOptions;
import com.belvovio.signature.internal.c.a.i.internal.dicomwriter.DicomImageWriter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixelbuffer.PixelBufferTransform;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Iterator;

/**
 * Base writer that stores each color plane separately, preceded by a header
 * with the plane count and plane offsets.
 *
 */
public abstract class PlanarWriter extends DicomImageWriter {
    protected PlanarWriter(Stream stream, RasterImage image, DicomOptions options) {
        super(stream, image, options);
    }

    @Override
    public void writeRegion(Rectangle region) {
        // All planes are built and transformed before anything is written, because both the item
        // length and the table offsets depend on the final plane sizes.
        List<byte[]> planes = convertPlanes(region);
        writeItemHeader(totalLength(planes));
        writePlaneHeader(planes);
        writePlanes(planes);
    }

    /**
     * Splits the given region of the image into color planes according to the
     * specific subclass.
     */
    protected abstract List<byte[]> splitPlanes(Rectangle region);

    private List<byte[]> convertPlanes(Rectangle region) {
        List<byte[]> planes = splitPlanes(region);
        int planeCount = planes.size();
        for (int i = 0; i < planeCount; i++) {
            // Each plane is replaced in place, so the order from splitPlanes is also the order of
            // the table slots and of the data.
            planes.set_Item(i, PixelBufferTransform.transform(planes.get_Item(i), region));
        }
        return planes;
    }

    /**
     * For three planes of 100 bytes each the result is 64 + 300 = 364; with no planes it is just
     * 64.
     */
    private static int totalLength(List<byte[]> planes) {
        // 64 bytes of plane header precede the plane data
        int length = 64;
        Iterator iterator = planes.iterator();
        try {
            while (iterator.hasNext()) {
                length += ((byte[]) iterator.next()).length;
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable, and this happens even
            // if summing a plane throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return length;
    }

    private void writePlaneHeader(List<byte[]> planes) {
        // Plane count followed by 15 offset slots; unused slots are zero
        writeInt32(planes.size());
        // Offsets count from the start of the table, which is a 4-byte count plus fifteen 4-byte
        // slots; with three 100-byte planes the slots hold 64, 164 and 264, then twelve zeros.
        int offset = 64;
        for (int i = 0; i < 15; i++) {
            if (i < planes.size()) {
                writeInt32(offset);
                offset += planes.get_Item(i).length;
            } else {
                writeInt32(0);
            }
        }
    }

    private void writePlanes(List<byte[]> planes) {
        Iterator iterator = planes.iterator();
        try {
            while (iterator.hasNext()) {
                byte[] plane = (byte[]) iterator.next();
                getStream().write(plane, 0, plane.length);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}
