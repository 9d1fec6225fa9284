/*
 * Takes an uncompressed block of RenderSettings.resolution rows, each image.getRowStride() bytes
 * followed in the input by pad bytes up to a multiple of RenderSettings.depth, and adds the rows
 * without padding to the image as one plane. The whole input array must match the padded block
 * size exactly, or an exception lists the figures that disagree. When rows carry no padding the
 * selected slice of the input is copied as is; the output writer is not used.
 */
package com.belvovio.signature.internal.c.a.a.g.rowcodec;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.DefaultBinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PixelImage;
import com.belvovio.signature.internal.c.a.a.g.bitmap.TiffStreamDecoder;
import com.belvovio.signature.internal.vendor.imaging.formats.pcl.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.ArrayFiller;

/**
 * Uncompressed raster decoder. Reads raster from the input data,
 * removes padding space and adds it to the image. Raster
 * data is not decoded.
 */
public class PaddedRawDecoder extends RenderSettings
{
    /**
     * Reads raster from the input data, removes padding space
     * and adds it to the image. Raster data is not decoded.
     */
    public static int decode(PixelImage image, byte[] dataArray, int startId, int dataLength, DefaultBinaryWriter output)
    {
        byte[] data = null;

        if (startId > dataArray.length)
            throw new ArgumentException2("Offset greater than length of the data row.");
        if (startId + dataLength > dataArray.length)
            dataLength = dataArray.length - startId;

        int padByte = image.getRowStride() % RenderSettings.depth;
        if (padByte > 0)
            padByte = RenderSettings.depth - padByte;

        // The check uses the full array length, not startId and dataLength. Example: stride 10,
        // depth 4 and 3 rows need (10 + 2) * 3 = 36 bytes.
        if ((image.getRowStride() + padByte) * RenderSettings.resolution != dataArray.length)
            throw new ArgumentException2(StringUtils.concat(new String[]{"Invalid image block length: ", NumberFormatter.toString(dataArray.length), ", source width in bytes = ",
                    NumberFormatter.toString(image.getRowStride()), ", number of rows = ", NumberFormatter.toString(RenderSettings.resolution), ", padBytesMutiple = ", NumberFormatter.toString(RenderSettings.depth), ", padding space = ", NumberFormatter.toString(padByte)}));

        if (padByte > 0)
        {
            byte[] newData = new byte[image.getRowStride() * RenderSettings.resolution];
            int offset = 0;
            int i = 0;
            // Each step copies one row and jumps over its pad bytes, starting at index zero
            // regardless of startId; with stride 10 and 2 pad bytes rows are read from 0, 12 and
            // 24.
            while (i < dataArray.length)
            {
                SystemArray.copyRaw(dataArray, i, newData, offset, image.getRowStride());
                offset += image.getRowStride();
                i += image.getRowStride() + padByte;
            }

            // The plane receives its own copy of the stripped rows.
            data = new byte[newData.length];
            SystemArray.copyRaw(newData, 0, data, 0, newData.length);
            image.addPlane(new TiffStreamDecoder.Plane(image, data));
        } else
        {
            // Without padding the rows are already contiguous, so only the slice from startId for
            // dataLength bytes is copied.
            data = new byte[dataLength];
            ArrayFiller.fill(data, 0, data.length, (byte) 0);
            SystemArray.copyRaw(dataArray, startId, data, 0, dataLength);

            byte[] newData = new byte[data.length];
            SystemArray.copyRaw(data, 0, newData, 0, data.length);
            image.addPlane(new TiffStreamDecoder.Plane(image, newData));
        }

        // Returns the possibly shortened input length, not the count of stripped bytes.
        return dataLength;
    }

}
