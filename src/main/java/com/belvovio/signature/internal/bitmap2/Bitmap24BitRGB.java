/*
 * Decodes image rows into a 24-bit surface with three bytes per pixel. toBytes(double[]) scales
 * components in the range 0 to 1 up to bytes. It first converts them through colorConverter unless
 * `direct` is set, in which case the values are used as they are. toBytes(int[]) leaves the work
 * to convertToRgb. processRow copies the three bytes into rowBuffer in reverse order and counts
 * every pixel that is not pure white in position.
 */
package com.belvovio.signature.internal.bitmap2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageBounds;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.image2.ImageXObject2;

public class Bitmap24BitRGB extends ColorRasterDecoder {
    public Bitmap24BitRGB(ImageXObject2 obj, int rowLength, int rows, int pixelBits, ImageBounds imageBounds, ImageMatrix imageMatrix, ImageOptions options, double xResolution, double yResolution) {
        super(obj, rowLength, rows, pixelBits, 137224, imageBounds, imageMatrix, options, xResolution, yResolution); // 24 bpp RGB pixel format
        outputBuffer = new byte[3];
    }

    /**
     * Exposes decodeRow so a caller can push a ready row for line y.
     */
    public void writeRow(int y, byte[] input) {
        super.decodeRow(y, input);
    }

    @Override
    protected byte[] toBytes(double[] values) {
        if (!direct) {
            this.colorConverter.convertToRgb(values, this.convertedBuffer);
            // Each component is scaled by 255. For example, 0.5 becomes 127.5 before the byte
            // conversion.
            this.outputBuffer[2] = TypeConverter.toByte(this.convertedBuffer[2] * 255D, 14);
            this.outputBuffer[1] = TypeConverter.toByte(this.convertedBuffer[1] * 255D, 14);
            this.outputBuffer[0] = TypeConverter.toByte(this.convertedBuffer[0] * 255D, 14);
        } else {
            this.outputBuffer[2] = TypeConverter.toByte(values[2] * 255D, 14);
            this.outputBuffer[1] = TypeConverter.toByte(values[1] * 255D, 14);
            this.outputBuffer[0] = TypeConverter.toByte(values[0] * 255D, 14);
        }
        return this.outputBuffer;
    }

    @Override
    protected byte[] toBytes(int[] values) {
        this.colorConverter.convertToRgb(values, this.outputBuffer);
        return this.outputBuffer;
    }

    @Override
    protected void processRow(int index, byte alpha, byte[] input) {
        // Each pixel takes three bytes, so pixel 4 fills bytes 12 to 14.
        int baseIndex = index * 3;
        byte r = input[2], g = input[1], b = input[0];
        // A pixel counts when any channel is below 255.
        if (((r & 0XFF) != 255) || ((g & 0XFF) != 255) || ((b & 0XFF) != 255)) {
            ++position;
        }

        // rowBuffer receives input[2], input[1] and input[0] in that order, so the byte order is
        // reversed.
        rowBuffer[baseIndex + 2] = b;
        rowBuffer[baseIndex + 1] = g;
        rowBuffer[baseIndex] = r;
    }
}
