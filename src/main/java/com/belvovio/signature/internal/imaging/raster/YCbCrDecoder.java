/*
 * Converts packed 8-bit YCbCr samples to opaque ARGB ints, using the fixed-point table built in
 * YCbCrDecoderBase. convertRun reads three bytes per pixel at a stride of bitsPerPixel / 8 and
 * sums the table terms. It shifts out the 16 fractional bits, clamps each channel to 0..255 and
 * stores one int per pixel at outputOffset[0].
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.tiff5.TiffFrameInfo;

public class YCbCrDecoder extends YCbCrDecoderBase {
    private final int bytesPerPixel;

    public YCbCrDecoder(int bitsPerPixel, int width, int height, Rectangle2 rectangle2, TiffFrameInfo iTiffFrameAccessInfo) {
        super(bitsPerPixel, width, height, rectangle2.copy(), iTiffFrameAccessInfo);
        this.bytesPerPixel = bitsPerPixel / 8;
    }

    @Override
    protected void convertRun(Object output, int[] outputOffset, ByteBuffer2 src, int srcOffset, int defInc, int count) {
        int[] pixels = TypeUtils.cast(output, int[].class);
        for (int i = 0; i < count; ++i) {
            byte r = src.getByte(srcOffset);
            byte g = src.getByte(srcOffset + 1);
            byte b = src.getByte(srcOffset + 2);
            // r, g and b are the first three bytes: r indexes the Y slots, g the slots at 1024 and
            // 1536, b those at 768 and 1280. E.g. with the default weights, r 100 and b 200 give
            // red (6553600 + about 91881 * 72) >> 16 = 200.
            int red = conversionTable[(r & 0xFF) + 0] + conversionTable[(b & 0xFF) + 768] >> 16;
            int green = conversionTable[(r & 0xFF) + 256] + conversionTable[(g & 0xFF) + 1024] + conversionTable[(b & 0xFF) + 1280] >> 16;
            int blue = conversionTable[(r & 0xFF) + 512] + conversionTable[(g & 0xFF) + 1536] >> 16;
            red = red < 0 ? 0 : red > 255 ? 255 : red;
            green = green < 0 ? 0 : green > 255 ? 255 : green;
            blue = blue < 0 ? 0 : blue > 255 ? 255 : blue;
            pixels[outputOffset[0]++] = 0xFF000000 | red << 16 | green << 8 | blue;
            srcOffset += this.bytesPerPixel;
        }
    }
}
