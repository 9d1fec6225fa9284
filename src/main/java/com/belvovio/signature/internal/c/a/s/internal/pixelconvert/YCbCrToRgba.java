/*
 * Converts YCbCr pixels to four-byte blue, green, red, alpha pixels through the tables of
 * YCbCrConverterBase, with alpha always 255; interleaved and planar inputs each have their own
 * path.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.drawing8.Rectangle2;

public class YCbCrToRgba extends YCbCrConverterBase
{
    @Override
    protected void convertRegion(byte[] data, int dataOffset, int bitOffset, int width, int height, byte[] outputData, int outputDataOffset, int lineSize)
    {
        int k = 0;
        int minIndex = colorState.getOffset();
        // Consumes data three bytes at a time from index 0 to its end and writes four bytes per
        // pixel from the start of outputData, so the output needs data.length / 3 * 4 bytes.
        for (int j = 0; j < data.length; j += 3)
        {
            byte YVal = data[j];
            byte CbVal = data[(j + 1)];
            byte CrVal = data[(j + 2)];
            int ix = minIndex + (YVal & 0xFF);

            byte r = colorState.getData()[(ix + crToR[(CrVal & 0xFF)])];
            // The two green terms are summed and the sum shifted right by 16, since addition binds
            // tighter than the shift.
            byte g = colorState.getData()[(ix + (cbToG[(CbVal & 0xFF)] + crToG[(CrVal & 0xFF)] >> 16))];
            byte b = colorState.getData()[(ix + cbToB[(CbVal & 0xFF)])];
            outputData[(k++)] = b;
            outputData[(k++)] = g;
            outputData[(k++)] = r;
            // -1 as a byte is 0xFF, an opaque alpha of 255.
            outputData[(k++)] = -1;
        }
    }

    @Override
    protected void convertPlanarRegion(Rectangle2 conversionRect, byte[][] data, int dataOffset, int bitOffset, int width, int height, byte[] outputData, int outputDataOffset, int lineSize, int planeLineSize)
    {
        int k = 0;
        // Rows are read across the rectangle's width, then skipSize moves the shared index to the
        // same column of the next plane line.
        int skipSize = planeLineSize - conversionRect.getWidth();
        int minIndex = dataOffset + conversionRect.getLeft();

        int min = colorState.getOffset();
        byte[] minIndexTable = colorState.getData();

        byte[] Y = data[0];
        byte[] Cb = data[1];
        byte[] Cr = data[2];
        for (int j = 0; j < height; j++)
        {
            for (int col = conversionRect.getLeft(); col < conversionRect.getRight(); col++)
            {
                byte YVal = Y[minIndex];
                byte CbVal = Cb[minIndex];
                byte CrVal = Cr[minIndex];
                int ix = min + (YVal & 0xFF);
                byte r = minIndexTable[(ix + crToR[(CrVal & 0xFF)])];
                byte g = minIndexTable[(ix + (cbToG[(CbVal & 0xFF)] + crToG[(CrVal & 0xFF)] >> 16))];
                byte b = minIndexTable[(ix + cbToB[(CbVal & 0xFF)])];

                outputData[(k++)] = b;
                outputData[(k++)] = g;
                outputData[(k++)] = r;
                outputData[(k++)] = -1;
                minIndex++;
            }
            minIndex += skipSize;
        }
    }
}
