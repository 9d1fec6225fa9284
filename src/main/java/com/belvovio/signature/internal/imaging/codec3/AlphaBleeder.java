/*
 * Spreads colour from visible pixels into fully transparent neighbours of a 4-byte-per-pixel
 * bitmap, reaching one pixel further with each pass. The pixels are locked, copied into a byte
 * array, edited there, and copied back before the region is unlocked. Each pass has three steps: a
 * horizontal sweep, a vertical sweep, and a final step that writes the alpha values gathered in a
 * side array into the pixels. The sweeps test alpha from the pixel bytes, which change only in
 * that final step. So a pixel coloured during a pass cannot hand its colour on until the next
 * pass.
 */
package com.belvovio.signature.internal.imaging.codec3;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.interop.MemoryCopy;
import com.belvovio.signature.internal.c.a.s.ms.System.IntPtr;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class AlphaBleeder {
    // Copies the colour of non-transparent pixels into fully transparent horizontal and vertical neighbours
    public static void bleedColors(Bitmap2 bitmap, int passes) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Rectangle2 rect = new Rectangle2(0, 0, width, height);
        // The whole bitmap is locked. Every edit below is made on the copy in pixelData and
        // reaches the bitmap only through the copy back at the end.
        BitmapData bitmapData = bitmap.lockRegion(rect.copy(), 3, 2498570);
        IntPtr pixelPtr = bitmapData.getPixelData();
        // The stride's sign is dropped, so each row starts at y * stride and holds 4 bytes per
        // pixel with alpha at offset 3.
        int stride = MathUtil.abs(bitmapData.getStride());
        int dataLength = stride * height;
        byte[] pixelData = new byte[dataLength];
        MemoryCopy.copy(pixelPtr, pixelData, 0, dataLength);
        // Holds one byte per pixel, indexed by byte offset >> 2. Zero means no pending alpha,
        // which works because only non-zero neighbour alpha is ever stored. Entries are never
        // cleared, so they carry over from one pass to the next.
        byte[] alphaValues = new byte[dataLength >> 2];

        for (int iteration = 0; iteration < passes; iteration++) {
            for (int y = 0; y < height; y++) {
                int pixelIndex = y * stride;

                // Stops one short of the row end so that neighborIndex, the pixel to the right,
                // stays in the row; a bitmap one pixel wide gets no horizontal bleed. When a pixel
                // takes colour from both sides, the later write, from the right neighbour, is the
                // one that remains.
                for (int x = 0; x < width - 1; x++) {
                    int neighborIndex = pixelIndex + 4;
                    byte currentAlpha = pixelData[pixelIndex + 3];
                    byte neighborAlpha = pixelData[neighborIndex + 3];
                    if ((currentAlpha & 255) == 0 && (neighborAlpha & 255) != 0) {
                        pixelData[pixelIndex + 0] = pixelData[neighborIndex + 0];
                        pixelData[pixelIndex + 1] = pixelData[neighborIndex + 1];
                        pixelData[pixelIndex + 2] = pixelData[neighborIndex + 2];
                        alphaValues[pixelIndex >> 2] = neighborAlpha;
                    }

                    if ((neighborAlpha & 255) == 0 && (currentAlpha & 255) != 0) {
                        pixelData[neighborIndex + 0] = pixelData[pixelIndex + 0];
                        pixelData[neighborIndex + 1] = pixelData[pixelIndex + 1];
                        pixelData[neighborIndex + 2] = pixelData[pixelIndex + 2];
                        alphaValues[neighborIndex >> 2] = currentAlpha;
                    }

                    pixelIndex += 4;
                }
            }

            // Stops at the second-to-last row so that neighborIndex, the pixel below, stays inside
            // the data. Writes from the pixel below come after those from above, and this sweep
            // runs after the horizontal one. So a pixel with several visible neighbours ends up
            // with the colour of the pixel below it.
            for (int y = 0; y < height - 1; y++) {
                int pixelIndex = y * stride;

                for (int x = 0; x < width; x++) {
                    int neighborIndex = pixelIndex + stride;
                    byte currentAlpha = pixelData[pixelIndex + 3];
                    byte neighborAlpha = pixelData[neighborIndex + 3];
                    if ((currentAlpha & 255) == 0 && (neighborAlpha & 255) != 0) {
                        pixelData[pixelIndex + 0] = pixelData[neighborIndex + 0];
                        pixelData[pixelIndex + 1] = pixelData[neighborIndex + 1];
                        pixelData[pixelIndex + 2] = pixelData[neighborIndex + 2];
                        alphaValues[pixelIndex >> 2] = neighborAlpha;
                    }

                    if ((neighborAlpha & 255) == 0 && (currentAlpha & 255) != 0) {
                        pixelData[neighborIndex + 0] = pixelData[pixelIndex + 0];
                        pixelData[neighborIndex + 1] = pixelData[pixelIndex + 1];
                        pixelData[neighborIndex + 2] = pixelData[pixelIndex + 2];
                        alphaValues[neighborIndex >> 2] = currentAlpha;
                    }

                    pixelIndex += 4;
                }
            }

            // Applies the gathered alpha, so bled pixels stop being transparent and become sources
            // in the next pass. For example, with passes = 2, a transparent pixel two steps right
            // of a visible one is coloured in the second pass.
            for (int y = 0; y < height; y++) {
                int pixelIndex = y * stride;

                for (int x = 0; x < width; x++) {
                    if ((alphaValues[pixelIndex >> 2] & 255) != 0) {
                        pixelData[pixelIndex + 3] = alphaValues[pixelIndex >> 2];
                    }

                    pixelIndex += 4;
                }
            }
        }

        // The edited copy must be written back before unlocking. With passes of zero or less the
        // loops are skipped, and the original bytes are written back unchanged.
        MemoryCopy.copy(pixelData, 0, pixelPtr, dataLength);
        bitmap.unlockRegion(bitmapData);
    }
}
