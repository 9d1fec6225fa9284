/*
 * Serializes a rectangle of an image as separate component planes. A subclass supplies the raw
 * planes through getPlanes, and each plane is passed through PixelFilter. writeRectangle then
 * emits a length, a fixed header and the plane bytes, in that order. The length is 64 plus the
 * summed plane sizes. The header holds the plane count followed by fifteen offset slots whose
 * first value is also 64, so offsets count from the same base the length includes. The order of
 * the plane list fixes both the offset order and the data order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorspace;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.writers.PixelWriterBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.filters.PixelFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.FrameOptions;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

import java.util.Iterator;

/**
 * Writes image data as planar component buffers.
 * 
 */
public abstract class PlanarPixelWriter extends PixelWriterBase
{
    /**
     * Initializes a new instance of the PlanarPixelWriter class.
     * 
     * @param stream Target stream.
     * @param image Source image.
     * @param options Frame options.
     */
    protected PlanarPixelWriter(BaseStream stream, RasterImage3 image, FrameOptions options)
    {
        super(stream, image, options);
    }

    /**
     * Writes the image rectangle.
     * 
     * @param rectangle Rectangle to write.
     */
    @Override
    public void writeRectangle(Rectangle2 rectangle)
    {
        ObjectList<byte[]> planes = buildPlanes(rectangle);
        // The length is computed from the filtered planes that buildPlanes returns, which are the
        // same arrays writeData later emits.
        writeLength(totalLength(planes));
        writeHeader(planes);
        writeData(planes);
    }

    protected abstract ObjectList<byte[]> getPlanes(Rectangle2 rectangle);

    private ObjectList<byte[]> buildPlanes(Rectangle2 rectangle)
    {
        ObjectList<byte[]> planes = getPlanes(rectangle);
        int size = planes.size();
        for (int i = 0; i < size; i++)
        {
            // Each plane is replaced in the list by its filtered result, so totalLength,
            // writeHeader and writeData all see the filtered bytes rather than the ones the
            // subclass returned.
            planes.set_Item(i, PixelFilter.apply(planes.get_Item(i), rectangle));
        }
        return planes;
    }

    private static int totalLength(ObjectList<byte[]> planes)
    {
        int length = 64;
        Iterator<byte[]> iterator = planes.iterator();
        try
        {
            while (iterator.hasNext())
            {
                length += iterator.next().length;
            }
        }
        finally
        {
            // The iterator is disposed when it implements Disposable, even if summing the lengths
            // throws.
            if (TypeHelper.isInstance(iterator, Disposable.class))
            {
                ((Disposable)iterator).dispose();
            }
        }
        return length;
    }

    // Header: plane count, then 15 offset slots (unused slots are 0)
    private void writeHeader(ObjectList<byte[]> planes)
    {
        writeInt(planes.size());
        // Offsets start at the same 64 that totalLength adds. For planes of 100, 100 and 100 bytes
        // the slots read 64, 164 and 264, followed by twelve zeros, and the length is 364.
        int offset = 64;
        for (int i = 0; i < 15; i++)
        {
            // A list of more than fifteen planes gets offsets only for its first fifteen, while
            // writeData still writes the bytes of every plane.
            if (i < planes.size())
            {
                writeInt(offset);
                offset += planes.get_Item(i).length;
            }
            else
            {
                writeInt(0);
            }
        }
    }

    private void writeData(ObjectList<byte[]> planes)
    {
        Iterator<byte[]> iterator = planes.iterator();
        try
        {
            while (iterator.hasNext())
            {
                byte[] plane = iterator.next();
                // Planes are written back to back in list order with no padding, which matches the
                // consecutive offsets written by writeHeader.
                getStream().write(plane, 0, plane.length);
            }
        }
        finally
        {
            if (TypeHelper.isInstance(iterator, Disposable.class))
            {
                ((Disposable)iterator).dispose();
            }
        }
    }
}
