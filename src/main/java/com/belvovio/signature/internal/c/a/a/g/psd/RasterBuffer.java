/*
 * Holds a single-channel raster as one byte per pixel in a width by height array, and can refill
 * it by resampling another raster to its own size. resizeFrom takes the source size from the given
 * rectangle and the target size from the buffer's bounds. It then replaces the data array with the
 * bilinear result.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public final class RasterBuffer {
    private byte[] data;
    private Rectangle2 bounds = new Rectangle2();

    public RasterBuffer(int width, int height) {
        setBounds(new Rectangle2(0, 0, width, height));
        // The data length is width times height, one zero-filled byte per pixel.
        setData(new byte[getBounds().getWidth() * getBounds().getHeight()]);
    }

    public final byte[] getData() {
        return this.data;
    }

    public final void setData(byte[] _data) {
        this.data = _data;
    }

    public final Rectangle2 getBounds() {
        return bounds.copy();
    }

    private void setBounds(Rectangle2 _bounds) {
        bounds = _bounds.copy();
    }

    private byte[] resample(byte[] originalImage, int originalWidth, int originalHeight, int scaledWidth, int scaledHeight) {
        byte[] buffer = new byte[scaledWidth * scaledHeight];
        // Scaling by (original − 1) over scaled keeps floorX at most originalWidth − 2, so the +1
        // and +originalWidth neighbour reads stay inside the source. With 5 source columns and 2
        // target columns the factor is 2, and the target columns sample source x 0 and 2.
        float xScaleFactor = (float) (originalWidth - 1) / scaledWidth;
        float yScaleFactor = (float) (originalHeight - 1) / scaledHeight;
        int i = 0;
        for (int y = 0; y < scaledHeight; y++) {
            for (int x = 0; x < scaledWidth; x++) {
                int floorX = TypeUtils.toInt(xScaleFactor * x);
                int floorY = TypeUtils.toInt(yScaleFactor * y);

                float xWeight = xScaleFactor * x - floorX;
                float yWeight = yScaleFactor * y - floorY;

                int startPos = floorY * originalWidth + floorX;

                // The four neighbours are weighted bilinearly on values shifted to −0.5..0.5, then
                // shifted back and scaled to 0..255.
                double interpolatedValue = (((originalImage[startPos] & 0xFF) / 255d - 0.5) * (1 - xWeight) * (1 - yWeight) +
                        ((originalImage[startPos + 1] & 0xFF) / 255d - 0.5) * (xWeight) * (1 - yWeight) +
                        ((originalImage[startPos + originalWidth] & 0xFF) / 255d - 0.5) * (yWeight) * (1 - xWeight) +
                        ((originalImage[startPos + originalWidth + 1] & 0xFF) / 255d - 0.5) * (xWeight * yWeight) +
                        0.5) * 255;

                // The value is clamped to 0..255 before it is converted to a byte.
                buffer[i] = TypeUtils.toByte(MathHelper.max(0.0, MathHelper.min(255.0, interpolatedValue)));
                ++i;
            }

        }

        return buffer;
    }

    /**
     * The bounds parameter describes the incoming raster and hides the field of the same name.
     * rasterBytes must hold at least its width times height bytes. The buffer's own bounds stay
     * unchanged.
     */
    public final void resizeFrom(Rectangle2 bounds, byte[] rasterBytes) {
        // resize and set the raw data
        int resizedWidth = getBounds().getWidth();
        int resizedHeight = getBounds().getHeight();
        setData(resample(rasterBytes, bounds.getWidth(), bounds.getHeight(), resizedWidth, resizedHeight));
    }

}
