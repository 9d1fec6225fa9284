/*
 * Decodes a block of RenderSettings.resolution rows compressed with a PackBits-style byte run
 * code, where each row is image.getRowStride() bytes and, in the input, is followed by pad bytes
 * up to a multiple of RenderSettings.depth. Decoded bytes collect in a one-row buffer that is
 * copied into the block whenever it fills, while long literal runs are copied straight into the
 * block a whole row at a time. The finished block is written to the output writer, the image skips
 * that many rows, and the count of bytes placed in the block is returned.
 */
package com.belvovio.signature.internal.c.a.a.g.rowcodec;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.ArrayFiller;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.DefaultBinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PixelImage;
import com.belvovio.signature.internal.vendor.imaging.formats.pcl.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

public class PackBitsPaddedDecoder extends RenderSettings
{
    /**
     * Reads raster data from the input stream, decodes it using Byte Run codec, and writes data to the output stream.
     */
    public static int decode(PixelImage image, byte[] byteArray, int rowLength, DefaultBinaryWriter
            output, boolean useImageResolution)
    {
        if (byteArray.length < 2)
            return 0;
        if (rowLength > byteArray.length)
            rowLength = byteArray.length;
        int rowCount = RenderSettings.resolution;

        int newByteCount = rowCount * image.getRowStride();
        byte[] newBytes = new byte[newByteCount];
        byte[] rowBytes = new byte[image.getRowStride()];
        ArrayFiller.fill(rowBytes, 0, rowBytes.length, (byte) 0);
        int rowBytesLength = 0;

        // Example: a stride of 10 with depth 4 leaves 10 % 4 = 2, so 2 pad bytes follow each row;
        // a stride that is already a multiple gives zero.
        int padByte = image.getRowStride() % RenderSettings.depth;
        if (padByte > 0)
            padByte = RenderSettings.depth - padByte;

        int i = 0;
        int outputOffset = 0;
        while (i < rowLength)
        {
            // Stops once every row of the block is filled, even if input remains.
            if (outputOffset >= newByteCount)
                break;

            byte b = byteArray[i];
            // The run length is the control's magnitude plus one for both literal and repeat
            // controls.
            int length = MathHelper.abs((int) b) + 1;
            i++;

            if (b >= 0 && b <= 0xFF)
            {
                // Literal runs are clipped to the bytes left in the array, not to rowLength.
                if (length > byteArray.length - i)
                    length = byteArray.length - i;
                // The literal overflows the current row: finish the partial row first, then copy
                // whole rows directly, then start a new row with the remainder.
                if (rowBytesLength + length > rowBytes.length)
                {
                    if (rowBytesLength > 0)
                    {
                        // Example: stride 8 with 5 bytes buffered and a 20-byte literal: 3 bytes
                        // complete the row, leaving 17.
                        SystemArray.copyRaw(byteArray, i, rowBytes, rowBytesLength, rowBytes.length - rowBytesLength);
                        SystemArray.copyRaw(rowBytes, 0, newBytes, outputOffset, image.getRowStride());
                        i += rowBytes.length - rowBytesLength;
                        length -= rowBytes.length - rowBytesLength;
                        rowBytes = new byte[rowBytes.length];
                        rowBytesLength = 0;
                        outputOffset += image.getRowStride();
                    }

                    // Continuing the example, 17 / 8 gives 2 whole rows copied straight into the
                    // block, capped by the rows still free, and the last byte starts the next row
                    // buffer.
                    int n = length / rowBytes.length;
                    int rowsLeft = (newByteCount - outputOffset) / rowBytes.length;
                    if (n > rowsLeft)
                        n = rowsLeft;
                    SystemArray.copyRaw(byteArray, i, newBytes, outputOffset, n * rowBytes.length);
                    outputOffset += n * rowBytes.length;
                    i += n * rowBytes.length;
                    n = length - n * rowBytes.length;

                    rowBytes = new byte[rowBytes.length];
                    rowBytesLength = 0;
                    // Otherwise the literal is treated as ending on a row boundary and the row's
                    // pad bytes are skipped.
                    if (n > 0 && n < rowBytes.length)
                    {
                        SystemArray.copyRaw(byteArray, i, rowBytes, 0, n);
                        rowBytesLength = n;
                        i += n;
                    } else if (padByte > 0)
                        i += padByte;
                    continue;
                } else
                {
                    SystemArray.copyRaw(byteArray, i, rowBytes, rowBytesLength, length);
                    rowBytesLength += length;
                    i += length;
                }
            } else if (b > -128 && b < 0)
            {
                // A repeat control at the very end of the array has no value byte, so decoding
                // stops.
                if (i >= byteArray.length)
                    break;
                // Repeats are clipped to the space left in the current row rather than spilling
                // into the next.
                if (rowBytesLength + length > rowBytes.length)
                    length = rowBytes.length - rowBytesLength;
                ArrayFiller.fill(rowBytes, rowBytesLength, rowBytesLength + length, byteArray[i]);
                rowBytesLength += length;
                i++;
            }

            // A full row is flushed to the block and the pad bytes that follow it in the input are
            // skipped.
            if (rowBytesLength == image.getRowStride())
            {
                SystemArray.copyRaw(rowBytes, 0, newBytes, outputOffset, image.getRowStride());
                rowBytes = new byte[rowBytes.length];
                rowBytesLength = 0;
                ArrayFiller.fill(rowBytes, 0, rowBytes.length, (byte) 0);
                outputOffset += image.getRowStride();
                if (padByte > 0)
                    i += padByte;
            }
        }

        try
        {
            output.writeBytes(newBytes, 0, newBytes.length);
        }
        catch (IOException2 e)
        {
            // Write failures are rethrown wrapped in the parser's own exception type.
            throw new PclInvalidCharException("Error in writing raster data to buffer", e);
        }

        // The image advances by the full block's row count whether or not every row was decoded;
        // rows never reached stay zero in the written block.
        image.skipRows(RenderSettings.resolution);
        return outputOffset;
    }
}
