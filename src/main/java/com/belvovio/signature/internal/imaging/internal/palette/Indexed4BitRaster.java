/*
 * Unpacks 4-bit samples, two per byte with the high nibble first, and writes them into an image.
 * fillRaster stores the raw indices as band 0 samples of the raster. fillImage first maps each
 * index through ColorPalette2's 16-color default table, then writes the resulting ints with
 * setRGB. Both share unpack4Bit, which yields width*height values in row order.
 */
package com.belvovio.signature.internal.imaging.internal.palette;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.metafile.ppt.ColorPalette2;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;
import com.belvovio.signature.internal.drawing4.RasterImage2;

@Deprecated
public class Indexed4BitRaster extends ImageDataReader {
    public Indexed4BitRaster(final RasterImage2 image, final BitmapLockInfo lockData, final RasterTarget target) {
        super(image, lockData, target);
    }

    @Override
    protected void fillRaster() {
        final int[] arrayBuffer = this.unpack4Bit(false);
        this.getRaster3().setSamples(this.left, this.top, this.width, this.height, 0, arrayBuffer);
    }

    @Override
    protected void fillImage() {
        final int[] intBuffer = this.unpack4Bit(true);
        this.getImage().setRGB(this.left, this.top, this.width, this.height, intBuffer, 0, this.width);
    }

    private int[] unpack4Bit(final boolean mapSample) {
        final byte[] rawBytes = this.getRawBytes();
        int pos = 0;
        int rightShift = 4;
        // One output value per pixel; padding and unused nibbles produce none.
        final int[] decodedBuffer = new int[this.width * this.height];
        for (int i = 0; i < decodedBuffer.length; ++i) {
            // A shift of 4 takes the high nibble and 0 the low one, so byte 0xA3 yields 0xA then
            // 0x3.
            final int sample4Bit = (rawBytes[pos] >> rightShift) & 0xF;
            decodedBuffer[i] = (mapSample ? this.mapSample(sample4Bit) : sample4Bit);
            // At each row end the cursor moves past the current byte plus padding, and the next
            // row restarts at a high nibble. For width 3 and padding 1, the row reads byte 0 high,
            // byte 0 low and byte 1 high, then pos becomes 3.
            if ((i + 1) % this.width == 0) {
                rightShift = 4;
                pos += this.padding + 1;
            } else if (rightShift == 0) {
                rightShift = 4;
                ++pos;
            } else if (rightShift == 4) {
                rightShift = 0;
            }
        }
        return decodedBuffer;
    }

    private int mapSample(final int srcSample) {
        // The 0xF mask in unpack4Bit keeps the index within 0 to 15, the range of this table.
        return ColorPalette2.DEFAULT_16_COLORS[srcSample];
    }
}
