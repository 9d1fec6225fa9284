/*
 * Returns a blurred copy of a bitmap and does not write to the source. buildKernelTables fills the
 * kernel weights, their total and lookup tables through one-element holder arrays. extractChannels
 * splits the locked source bytes into four int arrays. A horizontal pass then fills a second set
 * of arrays, and a vertical pass writes bytes straight into the new bitmap. Taps that fall outside
 * the image repeat the nearest edge pixel of the row or column.
 */
package com.belvovio.signature.internal.blur;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.drawing.AdjustValue;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.memory.MemoryCopy;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.IntPtr;

public class KernelBlur {

    /**
     * radius 0 gives a single weight of 1, so the result is a copy of the source.
     */
    public static Bitmap2 applyKernelBlur(Bitmap2 image, int radius) {
        Bitmap2 blurImage = new Bitmap2(image.getWidth(), image.getHeight(), 2498570);
    	int[] mul = null;
    	int mulValue = 0;;
        int [][]	mulValueSplitted = null;
        // One-element arrays act as out parameters so buildKernelTables can return three results;
        // the locals are reloaded from them right after the call.
        int[][] mulHolder = { mul };
        int[] mulValueHolder = { mulValue };
        int[][][] mulValueSplittedHolder = { mulValueSplitted };
        buildKernelTables(radius, mulHolder, mulValueHolder, mulValueSplittedHolder);
        mul = mulHolder[0];mulValue = mulValueHolder[0];mulValueSplitted = mulValueSplittedHolder[0];
       
        AdjustValue bitmapRectangle = new AdjustValue(0, 0, image.getWidth(), image.getHeight());
        BitmapData bitmapData = image.lockRegion(bitmapRectangle.copy(), 1, 2498570);
        int[] avgA0 = null;
        int[] avgB0 = null;
        int[] avgG0 = null;
        int[] avgR0 = null;
        int alength = bitmapData.getWidth() * bitmapData.getHeight();
        avgA0 = new int[alength];
        avgR0 = new int[alength];
        avgG0 = new int[alength];
        avgB0 = new int[alength];
       
        int[] avgA1 = null;
        int[] avgB1 = null;
        int[] avgG1 = null;
        int[] avgR1 = null;
        alength = bitmapData.getWidth() * bitmapData.getHeight();
        avgA1 = new int[alength];
        avgR1 = new int[alength];
        avgG1 = new int[alength];
        avgB1 = new int[alength];
        extractChannels(avgR0, avgG0, avgB0, avgA0, bitmapData);
        // The source is unlocked once its bytes are copied out; the loops below use only
        // bitmapData's width and height.
        image.unlockRegion(bitmapData);

        // oldPix is the index of the first pixel of the current row
        int oldPix = 0;
        int newPix = 0;
        for (int y = 0; y < bitmapData.getHeight(); y++)
        {
            for (int x = 0; x < bitmapData.getWidth(); x++)
            {
                int avgR = 0;
                int avgG = 0;
                int avgB = 0;
                int avgA = 0;
                // Taps run from radius pixels before newPix to radius after it; offsets before the
                // row start read the row's first pixel at oldPix, and offsets past its end read
                // the row's last pixel.
                int offset = newPix - radius;
                for (int r = 0; r < mul.length; r++)
                {
                    if (offset < oldPix)
                    {
                        // mulValueSplitted[r][v] already holds weight r times value v, so each tap
                        // is a table lookup.
                        avgR += mulValueSplitted[r][avgR0[oldPix]];
                        avgG += mulValueSplitted[r][avgG0[oldPix]];
                        avgB += mulValueSplitted[r][avgB0[oldPix]];
                        avgA += mulValueSplitted[r][avgA0[oldPix]];
                    }
                    else if (offset > oldPix + bitmapData.getWidth() - 1)
                    {
                        avgR += mulValueSplitted[r][avgR0[oldPix + bitmapData.getWidth() - 1]];
                        avgG += mulValueSplitted[r][avgG0[oldPix + bitmapData.getWidth() - 1]];
                        avgB += mulValueSplitted[r][avgB0[oldPix + bitmapData.getWidth() - 1]];
                        avgA += mulValueSplitted[r][avgA0[oldPix + bitmapData.getWidth() - 1]];
                    }
                    else
                    {
                        avgR += mulValueSplitted[r][avgR0[offset]];
                        avgG += mulValueSplitted[r][avgG0[offset]];
                        avgB += mulValueSplitted[r][avgB0[offset]];
                        avgA += mulValueSplitted[r][avgA0[offset]];
                    }
                    offset++;
                }
                // Integer division by the weight total truncates; a weighted mean of byte values
                // stays within 0..255.
                avgR1[newPix] = avgR / mulValue;
                avgG1[newPix] = avgG / mulValue;
                avgB1[newPix] = avgB / mulValue;
                avgA1[newPix] = avgA / mulValue;

                newPix++;
            }

            oldPix += bitmapData.getWidth();

        }

        int yi = 0;
        BitmapData bitmapData1 =  blurImage.lockRegion(bitmapRectangle.copy(), 2, blurImage.getPixelFormat());;
        IntPtr pixelData = bitmapData1.getPixelData();
        for (int y = 0; y < bitmapData.getHeight(); y++)
        {
            // pytemp is the start of the row radius rows above y and may be negative; offset moves
            // down one row per tap, while off holds that tap's row for the edge tests.
            int pytemp = (y - radius) * bitmapData.getWidth();
            for (int x = 0; x < bitmapData.getWidth(); x++)
            {
                int avgR = 0;
                int avgG = 0;
                int avgB = 0;
                int avgA = 0;
                int offset = pytemp + x;
                int off = y - radius;
                for (int r = 0; r < mul.length; r++)
                {
                    if (off < 0)
                    {
                        avgR += mulValueSplitted[r][avgR1[x]];
                        avgG += mulValueSplitted[r][avgG1[x]];
                        avgB += mulValueSplitted[r][avgB1[x]];
                        avgA += mulValueSplitted[r][avgA1[x]];

                    }
                    else if (off > bitmapData.getHeight() - 1)
                    {
                        // This is the same column in the last row; width 4, height 3, alength 12
                        // and x = 1 give 12 - 3 = 9, which is row 2, column 1.
                        int ow = alength - (bitmapData.getWidth() - x);
                        avgR += mulValueSplitted[r][avgR1[ow]];
                        avgG += mulValueSplitted[r][avgG1[ow]];
                        avgB += mulValueSplitted[r][avgB1[ow]];
                        avgA += mulValueSplitted[r][avgA1[ow]];
                    }
                    else
                    {
                        avgR += mulValueSplitted[r][avgR1[offset]];
                        avgG += mulValueSplitted[r][avgG1[offset]];
                        avgB += mulValueSplitted[r][avgB1[offset]];
                        avgA += mulValueSplitted[r][avgA1[offset]];
                    }
                    offset += bitmapData.getWidth();
                    off++;
                }

                // Bytes are written in the order extractChannels read them, four per pixel,
                // advancing through yi.
                MemoryCopy.writeByte(pixelData, yi++, (byte)(avgR / mulValue));
                MemoryCopy.writeByte(pixelData, yi++, (byte)(avgG / mulValue));
                MemoryCopy.writeByte(pixelData, yi++, (byte)(avgB / mulValue));
                MemoryCopy.writeByte(pixelData, yi++, (byte)(avgA / mulValue));
            }
        }
        blurImage.unlockRegion(bitmapData1);

        return blurImage;
    }

    /**
     * Weights are (radius - d + 1) squared at distance d from the centre, mulValue is their sum,
     * and mulValueSplitted holds each weight times every value 0..255. Example: radius 2 gives
     * weights 1, 4, 9, 4, 1 and a total of 19.
     */
    static void buildKernelTables(int radius, int[][] mul, int[] mulValue, int[][][] mulValueSplitted) {
        int diameter = radius * 2 + 1;
        mul[0] = new int[diameter];
        mulValue[0] = 0;
        mulValueSplitted[0] = new int[diameter][256];
        int i;
        for (i = 1; i <= radius; i++)
        {
            mul[0][radius - i] = (radius - i + 1) * (radius - i + 1);
            mul[0][radius + i] = (radius - i + 1) * (radius - i + 1);

            mulValue[0] += mul[0][radius + i] + mul[0][radius - i];

            for (int mulValIndex = 0; mulValIndex < 256; mulValIndex++)
            {
                // Both sides use mul[radius + i], which equals mul[radius - i] because the weights
                // are symmetric.
                mulValueSplitted[0][radius - i][mulValIndex] = mul[0][radius + i] * mulValIndex;
                mulValueSplitted[0][radius + i][mulValIndex] = mul[0][radius + i] * mulValIndex;
            }
        }

        mul[0][radius] = (radius + 1) * (radius + 1);
        mulValue[0] += mul[0][radius];
        for (i = 0; i < 256; i++)
        {
            mulValueSplitted[0][radius][i] = mul[0][radius] * i;
        }
    }

    /**
     * Reads four consecutive bytes per pixel from offset 0 into the arrays in argument order, with
     * l running straight through the buffer from one row into the next; each array needs width *
     * height entries.
     */
    static void extractChannels(int[] avgR0, int[] avgG0, int[] avgB0, int[] avgA0, BitmapData bitmapData) {
        IntPtr pixelData = bitmapData.getPixelData();
        int yi = 0;
        int l = 0;
        for (int y = 0; y < bitmapData.getHeight(); y++)
        {
            for (int x = 0; x < bitmapData.getWidth(); x++)
            {
                avgR0[yi] = MemoryCopy.readByte(pixelData, l++) & 0xff;
                avgG0[yi] = MemoryCopy.readByte(pixelData, l++) & 0xff;
                avgB0[yi] = MemoryCopy.readByte(pixelData, l++) & 0xff;
                avgA0[yi] = MemoryCopy.readByte(pixelData, l++) & 0xff;
                yi++;
            }
        }
    }

}
