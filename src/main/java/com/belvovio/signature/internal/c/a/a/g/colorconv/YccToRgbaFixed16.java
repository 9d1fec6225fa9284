/*
 * Converts YCbCr pixels laid out in rows to four-byte pixels written blue, green, red and 0xFF,
 * using 16-bit fixed-point lookup tables built once in the constructor. For each channel it adds
 * luma and a table offset and uses the sum as an index into the shared ComponentData byte array,
 * starting at getComponentId(). Source rows step by the inherited bpp and target rows by
 * targetStride, so targetStride must be at least 4*width.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.jpeg.encoder.ProgressiveJpegDecoder;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.ComponentData;
import com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon.IntMath;

public class YccToRgbaFixed16 extends ColorConverter {
    private final ComponentData componentData;
    private int[] cbToBlue;
    private int[] cbToGreen;
    private int[] crToGreen;
    private int[] crToRed;

    public YccToRgbaFixed16(int width, int height, int components, ColorModel2 sourceModel, ColorModel3 colorModel, ColorModel2 targetModel, int mode) {
        super(width, height, components, sourceModel, colorModel.getSource(), targetModel, mode);
        this.componentData = ProgressiveJpegDecoder.getSharedTables();
        buildTables();
    }

    @Override
    protected void convert(byte[] source, int sourceOffset, int sourceLength, int width, int height, byte[] target, int targetOffset, int targetStride) {
        int pixelOffset = this.componentData.getComponentId();
        byte[] data = this.componentData.getData();
        for (int row = 0; row < height; row++) {
            int rowStart = sourceOffset + this.bpp * row;
            int targetIndex = row * targetStride + targetOffset;
            int sourceIndex = rowStart;
            for (int column = 0; column < width; column++) {
                // Java bytes are signed, so each one is masked with 255 before use as an index.
                // Without the mask, 200 would read as -56 and index out of range.
                byte y = source[sourceIndex++];
                byte cb = source[sourceIndex++];
                byte cr = source[sourceIndex++];
                target[targetIndex++] = data[pixelOffset + (y & 255) + this.cbToBlue[cb & 255]];
                target[targetIndex++] = data[pixelOffset + (y & 255)
                        + IntMath.shiftRight(this.cbToGreen[cb & 255] + this.crToGreen[cr & 255], 16)];
                target[targetIndex++] = data[pixelOffset + (y & 255) + this.crToRed[cr & 255]];
                // -1 is the byte 0xFF, so every pixel gets 255 as its fourth byte.
                target[targetIndex++] = -1;
            }
        }
    }

    // Converts a coefficient to 16-bit fixed point.
    private static int toFixed(double value) {
        // Example: 1.402 becomes 91881, the truncation of 65536*1.402 + 0.5.
        return (int) ((65536.0d * value) + 0.5d);
    }

    private void buildTables() {
        this.crToRed = new int[256];
        this.cbToBlue = new int[256];
        this.crToGreen = new int[256];
        this.cbToGreen = new int[256];
        int value = -128;
        for (int index = 0; index <= 255; index++) {
            // Index i stands for chroma i - 128, and adding 32768 rounds. So cr = 255 gives 178
            // and cr = 128 gives 0.
            this.crToRed[index] = IntMath.shiftRight((toFixed(1.402d) * value) + 32768, 16);
            this.cbToBlue[index] = IntMath.shiftRight((toFixed(1.772d) * value) + 32768, 16);
            this.crToGreen[index] = (-toFixed(0.71414d)) * value;
            this.cbToGreen[index] = ((-toFixed(0.34414d)) * value) + 32768;
            value++;
        }
    }
}
