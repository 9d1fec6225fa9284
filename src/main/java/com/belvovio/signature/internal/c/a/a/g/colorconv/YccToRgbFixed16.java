/*
 * Converts packed three-byte YCbCr pixels to three-byte pixels written red, green, blue, using
 * 16-bit fixed-point lookup tables built once in the constructor. For each channel it adds luma
 * and a table offset and uses the sum as an index into the shared ComponentData byte array,
 * starting at its getComponentId() value. The loop covers the whole source array from index 0 in
 * steps of three and writes target from index 0.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.jpeg.encoder.ProgressiveJpegDecoder;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.ComponentData;
import com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon.IntMath;

public class YccToRgbFixed16 extends ColorConverter {
    private final ComponentData componentData;
    private int[] cbToBlue;
    private int[] cbToGreen;
    private int[] crToGreen;
    private int[] crToRed;

    public YccToRgbFixed16(int width, int height, int components, ColorModel2 sourceModel, ColorModel3 colorModel, ColorModel2 targetModel, int mode) {
        super(width, height, components, sourceModel, colorModel.getSource(), targetModel, mode);
        this.componentData = ProgressiveJpegDecoder.getSharedTables();
        buildTables();
    }

    @Override
    protected void convert(byte[] source, int sourceOffset, int sourceLength, int width, int height, byte[] target, int targetOffset, int targetStride) {
        int pixelOffset = this.componentData.getComponentId();
        byte[] data = this.componentData.getData();
        int offset = 0;
        for (int sourceIndex = 0; sourceIndex < source.length; sourceIndex += 3) {
            short y = (short) (source[sourceIndex] & 255);
            short cb = (short) (source[sourceIndex + 1] & 255);
            short cr = (short) (source[sourceIndex + 2] & 255);
            target[offset++] = data[pixelOffset + y + this.crToRed[cr]];
            // Both green terms stay unshifted and are summed, so the rounding half in cbToGreen
            // counts once. For cb = cr = 0 the sum is 8910336, which shifts to 135.
            target[offset++] = data[pixelOffset + y + IntMath.shiftRight(this.cbToGreen[cb] + this.crToGreen[cr], 16)];
            target[offset++] = data[pixelOffset + y + this.cbToBlue[cb]];
        }
    }

    // Converts a coefficient to 16-bit fixed point.
    private static int toFixed(double value) {
        // Example: 1.402 becomes 91881 and 1.772 becomes 116130, each truncating 65536*value +
        // 0.5.
        return (int) ((65536.0d * value) + 0.5d);
    }

    private void buildTables() {
        this.crToRed = new int[256];
        this.cbToBlue = new int[256];
        this.crToGreen = new int[256];
        this.cbToGreen = new int[256];
        // Table index i stands for chroma i - 128, so index 128 adds nothing and a neutral pixel
        // reads data[pixelOffset + y] for every channel.
        int value = -128;
        for (int index = 0; index <= 255; index++) {
            // Adding 32768, half of 65536, rounds to nearest. For example, cr = 255 gives
            // (91881*127 + 32768) >> 16 = 178.
            this.crToRed[index] = IntMath.shiftRight((toFixed(1.402d) * value) + 32768, 16);
            this.cbToBlue[index] = IntMath.shiftRight((toFixed(1.772d) * value) + 32768, 16);
            this.crToGreen[index] = (-toFixed(0.71414d)) * value;
            this.cbToGreen[index] = ((-toFixed(0.34414d)) * value) + 32768;
            value++;
        }
    }
}
