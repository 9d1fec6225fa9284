/*
 * Decodes one raster row compressed as PackBits into a buffer of image.getRowBytes() bytes.
 * Control bytes from 0 to 127 introduce that many plus one literal bytes, bytes from -127 to -1
 * repeat the following byte, and -128 is skipped. A copy of the buffer is added to the image as a
 * new plane, the buffer itself becomes the image's current buffer, and the decoded length is
 * recorded on the image and returned.
 */
package com.belvovio.signature.internal.c.a.a.g.rowcodec;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.ArrayFiller;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.DefaultBinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PixelImage;
import com.belvovio.signature.internal.c.a.a.g.bitmap.TiffStreamDecoder;
import com.belvovio.signature.internal.vendor.imaging.formats.pcl.exceptions.PclParseException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

/**
 * Pack Bits run-length encoding method.
 */
public class PackBitsDecoder
{
    /**
     * Reads raster from the input data, decodes it using Macintosh Pack Bits codec,
     * and adds it to the image.
     */
    public static int decode(PixelImage image, byte[] dataArray, int startId, int dataLength, DefaultBinaryWriter output)
    {
        if (dataArray.length < 2)
            return 0;
        // An offset past the end is an error, while a length running past the end is only cut to
        // the bytes that remain.
        if (startId > dataArray.length)
            throw new PclParseException("Offset greater than length of the data block.");
        if (startId + dataLength > dataArray.length)
            dataLength = dataArray.length - startId;

        byte[] dataToLoad = new byte[image.getRowBytes()];

        int runLength = 0;
        int i = 0;
        while (i < dataLength)
        {
            // Output is capped at one row; any input left after the row fills is ignored.
            if (runLength >= image.getRowBytes())
                break;

            byte b = dataArray[startId + i];
            if (b > -1 && b <= 0xFF)
            {
                int length = b + 1;
                // Literal runs are trimmed to the input end and to the row end. Example: control 4
                // asks for 5 bytes; with a row of 8 and 6 bytes already decoded, only 2 are
                // copied.
                if (i + length > dataLength - 1)
                    length = dataLength - i - 1;

                if (runLength + length > image.getRowBytes())
                    length = image.getRowBytes() - runLength;

                i++;
                SystemArray.copyRaw(dataArray, startId + i, dataToLoad, runLength, length);
                i += length;
                runLength += length;
                continue;
            }

            if (b > -128 && b < 0)
            {
                // A repeat control of -3 gives 4 copies of the next byte.
                int length = -dataArray[startId + i] + 1;
                // A repeat control with no value byte after it ends the row.
                if (i + 1 > dataLength - 1)
                    break;

                if (runLength + length > image.getRowBytes())
                    length = image.getRowBytes() - runLength;

                ArrayFiller.fill(dataToLoad, runLength, runLength + length, dataArray[startId + i + 1]);
                // Consumes both the control byte and the value byte.
                i += 2;
                runLength += length;
                continue;
            }

            // -128 produces no output and only advances past the control byte.
            if (b == -128)
                i++;
        }

        // Any part of the row that the data did not reach is set to zero.
        if (runLength < image.getRowBytes())
            ArrayFiller.fill(dataToLoad, runLength, dataToLoad.length - 1, (byte) 0);

        image.setFilledLength(runLength);

        // The plane gets its own array, so later changes to the buffer passed to setBuffer do not
        // reach it.
        byte[] newData = new byte[dataToLoad.length];
        SystemArray.copyRaw(dataToLoad, 0, newData, 0, dataToLoad.length);
        image.addPlane(new TiffStreamDecoder.Plane(image, newData));
        dataLength = runLength;
        image.setBuffer(dataToLoad);

        return dataLength;
    }
}
