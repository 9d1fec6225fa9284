/*
 * Decodes rows into a 32-bit surface with four bytes per pixel. The colour bytes come from
 * toBytes, as in the 24-bit RGB decoder. The fourth byte is the pixel's alpha scaled by fillValue,
 * and setAlpha sets fillValue and marks the decoder finished. Non-white pixels are counted in
 * position.
 */
package com.belvovio.signature.internal.bitmap2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageBounds;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.image2.ImageXObject2;

public class Bitmap32BitTransparent extends ColorRasterDecoder implements AlphaSettable {
    public Bitmap32BitTransparent(ImageXObject2 obj, int rowLength, int rows, int pixelBits, ImageBounds imageBounds, ImageMatrix imageMatrix, ImageOptions options, double xResolution, double yResolution) {
        super(obj, rowLength, rows, pixelBits, 2498570, imageBounds, imageMatrix, options, xResolution, yResolution); // 32 bpp ARGB pixel format
        // Only the three colour bytes come from toBytes, while alpha arrives separately as a
        // processRow argument.
        outputBuffer = new byte[3];
    }

    @Override
    protected byte[] toBytes(double[] values) {
        if (!direct) {
            this.colorConverter.convertToRgb(values, this.convertedBuffer);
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
    protected void processRow(int index, byte alpha, byte[] values) {
        // Four bytes per pixel, so pixel 2 starts at byte 8.
        int baseIndex = index * 4;
        // The colour bytes are taken from values in reverse order.
        byte r = values[2], g = values[1], b = values[0];
        if ((r & 0XFF) != 255 || (g & 0XFF) != 255 || (b & 0XFF) != 255) {
            ++position;
        }

        rowBuffer[baseIndex] = r;
        rowBuffer[baseIndex + 1] = g;
        rowBuffer[baseIndex + 2] = b;
        // Alpha is multiplied by fillValue and divided by 255. For example, alpha 200 with fill
        // 128 gives 25600 / 255, truncated to 100, and fill 255 keeps alpha unchanged.
        rowBuffer[baseIndex + 3] = (byte) ((alpha & 0XFF) * (fillValue & 0XFF) / 255);
    }

    @Override
    public void setAlpha(float value) {
        finished = true;
        // value is scaled by 255 and truncated before clamping. For example, 0.5 gives 127.
        this.fillValue = (byte) CharClassifier.clamp((int) (value * 255F));
    }
}
