/*
 * Copies one uncompressed raster row into a zero-filled buffer of image.getRowBytes() bytes,
 * cutting longer input to that size and leaving short input zero-padded, then adds a copy as a new
 * image plane and keeps the buffer as the image's current buffer.
 */
package com.belvovio.signature.internal.c.a.a.g.rowcodec;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.ArrayFiller;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.DefaultBinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PixelImage;
import com.belvovio.signature.internal.c.a.a.g.bitmap.TiffStreamDecoder;
import com.belvovio.signature.internal.vendor.imaging.formats.pcl.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

/**
 * Read uncompressed raster data.
 */
public class UncompressedRowDecoder
{
    /**
     * Reads raster from the input data, crops it to the row size or pads it with empty pixels, and adds it to the image.
     */
    public static int decode(PixelImage image, byte[] dataArray, int startId, int dataLength, DefaultBinaryWriter output)
    {
        if (startId > dataArray.length)
            throw new ArgumentException2("Offset greater than length of the data row.");
        if (startId + dataLength > dataArray.length)
            dataLength = dataArray.length - startId;

        int rowBytes = image.getRowBytes();
        // Example: with rows of 100 bytes, 120 input bytes are cut to 100, and 60 input bytes
        // leave the last 40 at zero.
        if (dataLength > rowBytes)
            dataLength = rowBytes;

        byte[] dataToLoad = new byte[rowBytes];
        ArrayFiller.fill(dataToLoad, 0, dataToLoad.length, (byte) 0);
        SystemArray.copyRaw(dataArray, startId, dataToLoad, 0, dataLength);

        byte[] newData = new byte[dataToLoad.length];
        SystemArray.copyRaw(dataToLoad, 0, newData, 0, dataToLoad.length);
        image.addPlane(new TiffStreamDecoder.Plane(image, newData));
        image.setBuffer(dataToLoad);
        // The filled length is the count of real input bytes, while the return value is always the
        // full row length.
        image.setFilledLength(dataLength);

        return rowBytes;
    }
}
