/*
 * Resamples a single-channel 8-bit image to a target size fixed at construction. The constructor
 * sets the bounds and allocates a zeroed buffer. resize then replaces that buffer with a bilinear
 * resampling of the caller's source, and getPixels returns the result.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public final class ByteImageResizer {
    /**
     * One byte per pixel in row-major order, width times height long; setPixels stores the given
     * array as it is.
     */
    private byte[] pixels;
    private Rectangle bounds = new Rectangle();

    public ByteImageResizer(int width, int height) {
        this.setBounds(new Rectangle(0, 0, width, height));
        this.pixels = new byte[this.getBounds().getWidth() * this.getBounds().getHeight()];
    }

    public final byte[] getPixels() {
        return this.pixels;
    }

    public final void setPixels(byte[] pixels) {
        this.pixels = pixels;
    }

    public final Rectangle getBounds() {
        return this.bounds.Clone();
    }

    private void setBounds(Rectangle bounds) {
        this.bounds = bounds.Clone();
    }

    // Bilinear resampling of a single-channel byte image.
    private static byte[] resizeBilinear(byte[] source, int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
        byte[] result = new byte[targetWidth * targetHeight];
        // The source span is the width minus one, so the right and lower neighbours read below
        // stay inside the source. For example, a 5-pixel-wide source resized to 2 gives a step of
        // 2, so x = 1 samples source column 2 with fraction 0.
        float stepX = (float) (sourceWidth - 1) / targetWidth;
        float stepY = (float) (sourceHeight - 1) / targetHeight;
        int offset = 0;

        for (int y = 0; y < targetHeight; ++y) {
            for (int x = 0; x < targetWidth; ++x) {
                int left = TypeHelper.toInt(stepX * x);
                int top = TypeHelper.toInt(stepY * y);
                float fractionX = stepX * x - left;
                float fractionY = stepY * y - top;
                int index = top * sourceWidth + left;
                // Each sample is shifted to -0.5..0.5 before weighting. The four weights sum to
                // one, so the +0.5 below undoes the shift.
                double value = ((source[index] & 0xff) / 255.0 - 0.5) * (1.0F - fractionX) * (1.0F - fractionY)
                        + ((source[index + 1] & 0xff) / 255.0 - 0.5) * fractionX * (1.0F - fractionY)
                        + ((source[index + sourceWidth] & 0xff) / 255.0 - 0.5) * fractionY * (1.0F - fractionX)
                        + ((source[index + sourceWidth + 1] & 0xff) / 255.0 - 0.5) * (fractionX * fractionY);
                // Clamping to 0..255 keeps rounding error from wrapping the byte.
                result[offset++] = TypeHelper.toByte(MathUtils.max(0.0, MathUtils.min(255.0, (value + 0.5) * 255.0)));
            }
        }

        return result;
    }

    public final void resize(Rectangle sourceBounds, byte[] source) {
        Rectangle targetBounds = this.getBounds();
        // The stored target bounds set the output size; only the width and height of sourceBounds
        // are read.
        this.pixels = resizeBilinear(source, sourceBounds.getWidth(), sourceBounds.getHeight(), targetBounds.getWidth(), targetBounds.getHeight());
    }
}
