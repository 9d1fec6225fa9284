/*
 * Decodes one raster row stored as (count, value) byte pairs, where the first byte read as
 * unsigned plus one gives how many times the second byte repeats. Output is capped at
 * image.getRowBytes() bytes; a copy becomes a new image plane, the buffer is kept as the image's
 * current buffer, and the decoded length is recorded on the image.
 */
package com.belvovio.signature.internal.c.a.a.g.rowcodec;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.ArrayFiller;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.DefaultBinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PixelImage;
import com.belvovio.signature.internal.c.a.a.g.bitmap.TiffStreamDecoder;
import com.belvovio.signature.internal.vendor.imaging.formats.pcl.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

public class RunLengthPairDecoder
{
    /**
     * Reads raster from the input data, decodes it as run-length pairs,
     * and adds it to the image.
     */
    public static int decode(PixelImage image, byte[] dataArray, int startId, int dataLength, DefaultBinaryWriter output)
    {
        // Fewer than two bytes cannot hold one pair and is rejected.
        if (dataArray.length < 2)
            throw new ArgumentException2("Invalid row data length for RunLength compression method. I must be multiple of 2.");
        if (startId > dataArray.length)
            throw new ArgumentException2("Offset greater than length of the data block.");
        if (startId + dataLength > dataArray.length)
            dataLength = dataArray.length - startId;

        byte[] dataToLoad = new byte[image.getRowBytes()];

        int i = 0;
        int runLength = 0;

        while (i < dataLength)
        {
            if (runLength >= image.getRowBytes())
                break;

            // Masking makes the count unsigned: a count byte of -1 (0xFF) means 256 repetitions
            // and 0 means one.
            int count = (dataArray[startId + i] & 0xFF & 0xFF) + 1;
            // A count byte with no value byte after it ends decoding.
            if (i + 1 > dataLength - 1)
                break;
            // Example: a row of 10 bytes with 8 already filled and a count of 5 keeps only 2.
            if (runLength + count > image.getRowBytes())
                count = image.getRowBytes() - runLength;
            i++;
            ArrayFiller.fill(dataToLoad, runLength, runLength + count, dataArray[startId + i]);
            i++;
            runLength += count;
        }

        // Bytes the pairs did not reach stay zero.
        if (runLength < image.getRowBytes())
            ArrayFiller.fill(dataToLoad, runLength, dataToLoad.length - 1, (byte) 0);

        image.setFilledLength(runLength);

        byte[] newData = new byte[dataToLoad.length];
        SystemArray.copyRaw(dataToLoad, 0, newData, 0, dataToLoad.length);
        image.addPlane(new TiffStreamDecoder.Plane(image, newData));
        // Returns the full row length rather than the decoded count, unlike the PackBits decoder
        // in this package.
        dataLength = image.getRowBytes();
        image.setBuffer(dataToLoad);

        return dataLength;
    }
}
