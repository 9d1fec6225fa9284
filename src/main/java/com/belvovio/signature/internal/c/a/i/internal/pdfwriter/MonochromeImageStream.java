/*
 * Encodes packed int pixels as a gray image with one bit per pixel, thresholding the color sum of
 * each pixel, and records whether any pixel was not fully opaque. hasTransparency reflects only
 * the pixels that writeImage has seen, so read it after writing.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.c.a.i.internal.imaging.TransparencyInfo;
import com.belvovio.signature.internal.support.io.BitWriter;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

class MonochromeImageStream extends ParameterMember implements TransparencyInfo {
    private static final int SAMPLE_THRESHOLD = 500;
    private static final boolean WRITE_ALPHA = false;

    private boolean hasTransparency;

    public MonochromeImageStream(Stream target) {
        super(target);
    }

    @Override
    public ColorSpace2 getColorSpace() {
        return ColorSpace2.deviceGray();
    }

    @Override
    protected final void setColorSpace(ColorSpace2 value) {
    }

    @Override
    public int getComponentCount() {
        return 1;
    }

    @Override
    public final boolean hasTransparency() {
        return hasTransparency;
    }

    @Override
    public void writeImage(int[] pixels, IntRect rect) {
        // Rows are rounded up to whole bytes: a width of 10 gives 1 + 1 = 2 bytes per row.
        int bytesPerRow = (rect.getWidth() / 8) + ((rect.getWidth() % 8) > 0 ? 1 : 0);
        byte[] buffer = new byte[bytesPerRow * rect.getHeight()];
        BitWriter bitWriter = new BitWriter(buffer);
        for (int row = 0; row < rect.getHeight(); row++) {
            // Each row starts on its own byte boundary, so any unused bits at the end of a row
            // remain zero as padding.
            bitWriter.setPosition(row * bytesPerRow);
            writeRow(pixels, row, rect.getWidth(), bitWriter);
        }
        // Flushes any partly filled byte before the whole buffer is written in one call.
        bitWriter.flush();
        stream.write(buffer, 0, buffer.length);
    }

    // One bit per pixel: set when the sum of the color channels is below the threshold.
    private void writeRow(int[] pixels, int sourceRow, int sourceWidth, BitWriter output) {
        int from = sourceRow *sourceWidth;
        int to = from + sourceWidth;
        for (int i = from; i < to; i++) {
            int pixel = pixels[i];
            byte alpha = (byte)(pixel >> 24);
            // Any alpha below 255 marks the image as transparent; the flag is never reset, so it
            // stays set for any later image written by this instance.
            if ((alpha & 0xff) < 255)
                hasTransparency = true;
            // Each channel is masked to 0..255, so the sum ranges from 0 to 765; (200, 200, 99)
            // sums to 499 and sets the bit, while (200, 200, 100) does not.
            if (((byte)(pixel >> 16) & 0xff) + ((byte)(pixel >> 8) & 0xff) + ((byte)pixel & 0xff) < SAMPLE_THRESHOLD) {
                output.setBit();
            }
            output.advance();
        }
    }
}
