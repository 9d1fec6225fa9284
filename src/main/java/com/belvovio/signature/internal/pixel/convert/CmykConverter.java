/*
 * Feeds raw pixel bytes from a raster stream into the RasterLoader buffer as four bytes per pixel.
 * Plain CMYK input, or input with no settings, is used as given. CMYK with alpha (five bytes per
 * pixel) is blended over the image background color, which the constructor converts to CMYK once.
 * Int pixel input is not supported.
 */
package com.belvovio.signature.internal.pixel.convert;

import com.belvovio.signature.internal.imaging.core.drawing.Color;
import com.belvovio.signature.internal.imaging.core.drawing.impl.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.imaging.core.drawing.impl.color.PixelFormat;
import com.belvovio.signature.internal.imaging.core.drawing.impl.raster.RasterImageInfo;
import com.belvovio.signature.internal.imaging.core.drawing.impl.handlers.LoadHandler;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imagecodec.TiffRasterFactory.RasterLoader;

/// <summary>
/// Loads CMYK data from a stream into a four-byte-per-pixel array
/// </summary>
public class CmykConverter extends RasterLoader {
    /**
     * Four CMYK bytes for the image background, used as the base wherever a pixel's alpha is below
     * 255.
     */
    private final byte[] cmykValues;
    private final RawDataSettings2 colorSpace;

    public CmykConverter(RasterImageInfo metafile, int startOffset, int pageNode, int streamLength, RawDataSettings2 aSettings, LoadHandler callback) {
        // Samples per pixel come from the settings, with a default of 4 when no settings are
        // given.
        super(metafile, startOffset, pageNode, streamLength, aSettings != null ? aSettings.getPixelFormat().getSamplesPerPixel() : 4, callback);
        colorSpace = aSettings;
        cmykValues = rgbToCmyk(metafile.getBackgroundColor());
    }

    @Override
    protected void setPixelBytes(byte[] pixels, int offset, int elementSize) {
        // With no settings or a plain CMYK format, the incoming array becomes the buffer directly.
        if (colorSpace == null || PixelFormat.areEqual(colorSpace.getPixelFormat(), PixelFormat.getCmyk())) {
            buffer = pixels;
        } else if (PixelFormat.areEqual(colorSpace.getPixelFormat(), PixelFormat.getCmykAlpha())) {
            // Five source bytes map to four output bytes; for example 10 bytes (two pixels) give
            // 8, and integer division drops any trailing partial pixel.
            buffer = new byte[pixels.length / 5 * 4];
            blendWithBackground(pixels, buffer, cmykValues);
        }
        // Setting the position to the buffer length marks the whole buffer as filled.
        bufferPos = buffer.length;
    }

    @Override
    protected void setPixelInts(int[] range, int charset, int varargs) {
        // Only the byte path is handled; int pixel data always throws.
        throw new NotSupportedException2();
    }

    private static void blendWithBackground(byte[] pixels, byte[] mergedPixels, byte[] base) {
        // i advances five bytes per source pixel while idx advances four per output pixel.
        for (int i = 0, idx = 0; i < pixels.length; i += 5) {
            byte a = pixels[i + 4];
            byte c = pixels[i];
            byte m = pixels[i + 1];
            byte y = pixels[i + 2];
            byte k = pixels[i + 3];
            // Alpha is a signed byte here: -1 is 255 (opaque, channels copied) and 0 is fully
            // transparent (background copied).
            switch (a) {
                case -1:
                    mergedPixels[idx++] = c;
                    mergedPixels[idx++] = m;
                    mergedPixels[idx++] = y;
                    mergedPixels[idx++] = k;
                    break;
                case 0:
                    mergedPixels[idx++] = base[0];
                    mergedPixels[idx++] = base[1];
                    mergedPixels[idx++] = base[2];
                    mergedPixels[idx++] = base[3];
                    break;
                default:
                    // kof1 is alpha/255 and kof2 is (255 - alpha)/255, because ~a & 255 equals 255
                    // - a; for alpha 128 and c = 200 over a base of 0, the result is about 200 *
                    // 0.502 = 100.4 before toByte.
                    double kof1 = (a & 255) / 255.0;
                    double kof2 = (~a & 255) / 255.0;
                    mergedPixels[idx++] = TypeUtils.toByte((c & 255) * kof1 + (base[0] & 255) * kof2);
                    mergedPixels[idx++] = TypeUtils.toByte((m & 255) * kof1 + (base[1] & 255) * kof2);
                    mergedPixels[idx++] = TypeUtils.toByte((y & 255) * kof1 + (base[2] & 255) * kof2);
                    mergedPixels[idx++] = TypeUtils.toByte((k & 255) * kof1 + (base[3] & 255) * kof2);
                    break;
            }
        }
    }


    /// <summary>
    /// Converts the RGB color to CMYK bytes
    /// </summary>
    private static byte[] rgbToCmyk(Color argb) {
        // Each channel is inverted to 0..1, so full red (255) gives r = 0.
        double r = 1 - (argb.getR() & 255) / 255.0;
        double g = 1 - (argb.getG() & 255) / 255.0;
        double b = 1 - (argb.getB() & 255) / 255.0;

        // K is the smallest inverted channel, and C, M and Y are rescaled by 1 - k; near black (k
        // about 1) they are set to 0 to avoid dividing by zero. For RGB(255,0,0): r = 0, g = 1, b
        // = 1, k = 0, giving C = 0, M = 1, Y = 1.
        double k = MathHelper.min(MathHelper.min(r, g), b);
        double c = MathHelper.abs(k - 1) < 0.001 ? 0 : (r - k) / (1 - k);
        double m = MathHelper.abs(k - 1) < 0.001 ? 0 : (g - k) / (1 - k);
        double y = MathHelper.abs(k - 1) < 0.001 ? 0 : (b - k) / (1 - k);

        // Each value is scaled to 0..255 and clamped before toByte, so pure red yields bytes 0,
        // 255, 255, 0.
        return new byte[]{
                TypeUtils.toByte(MathHelper.max(0, MathHelper.min(255, c * 255))),
                TypeUtils.toByte(MathHelper.max(0, MathHelper.min(255, m * 255))),
                TypeUtils.toByte(MathHelper.max(0, MathHelper.min(255, y * 255))),
                TypeUtils.toByte(MathHelper.max(0, MathHelper.min(255, k * 255)))
        };
    }
}
