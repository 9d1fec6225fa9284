/*
 * Converts runs of CMYK pixels with a trailing alpha byte into packed ARGB ints written at a
 * shared cursor in the caller's int array. RGB comes from the subtractive formula, and the fifth
 * byte becomes alpha unchanged, without scaling the color. An ICC profile given to the constructor
 * makes every convertRun call throw instead.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.engine.imaging.core.formats.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class Cmyka8RowDecoder extends PixelRowWriter {
    private final int bytesPerPixel;

    private MemoryStream2 iccProfile = null;

    public Cmyka8RowDecoder(MemoryStream2 iccPro, int bitsPerPixel, int width, int height, Rectangle2 sourceImageRectangle) {
        super(bitsPerPixel, width, height, sourceImageRectangle.copy());
        this.bytesPerPixel = bitsPerPixel / 8;

        this.iccProfile = iccPro;
    }

    @Override
    protected void convertRun(Object buffer, int[] offset, ByteBuffer2 input, int index, int ignored, int length) {
        int[] destination = TypeUtils.cast(buffer, int[].class);
        if (iccProfile != null) {
            // The throw comes before any pixel is written, so the cursor in offset stays where it
            // was.
            throw new NotSupportedException3("Conversion CMYKA to RGBA using ICC color profile is not supported at the moment.");
        }
        for (int i = 0; i < length; i++) {
            int c = input.getByte(index) & 0xFF;
            int m = input.getByte(index + 1) & 0xFF;
            int y = input.getByte(index + 2) & 0xFF;
            int k = input.getByte(index + 3) & 0xFF;
            int r = (255 - c) * (255 - k) / 255;
            int g = (255 - m) * (255 - k) / 255;
            int b = (255 - y) * (255 - k) / 255;
            int a = input.getByte(index + 4) & 0xFF;
            // Example: C=0, M=255, Y=255, K=0, A=128 gives r=255, g=0, b=0 and the pixel
            // 0x80FF0000.
            destination[offset[0]++] = (a << 24) | (r << 16) | (g << 8) | b;
            index += this.bytesPerPixel;
        }
    }
}
