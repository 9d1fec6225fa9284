/*
 * Maps 8-bit gray values to 8-bit RGB triples through a color transform built from a gray and an
 * RGB color space. Each result is stored in a cache keyed by the gray byte and reused on later
 * hits. The scratch input and output arrays are instance fields that every call reuses.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.vendor.imaging.core.engine.collections.Cache;
import com.belvovio.signature.internal.c.a.a.g.labcolor.ColorTransform;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class GrayToRgbMapper {
    private ColorTransform transform;
    private double[] grayInput = new double[1];
    private double[] rgbOutput = new double[3];
    private final Cache<byte[]> cache = new Cache<byte[]>();

    public GrayToRgbMapper(ColorSpace2 gray, ColorSpace2 rgb, boolean blackPointCompensation, boolean matchTo888) {
        transform = new ColorTransform(true, blackPointCompensation, matchTo888);
        transform.setProfileStream(gray);
        transform.setProfileStream(rgb);
    }

    public void mapGrayToRgb(byte gray, byte[] rgb) {
        // A one-element holder lets tryGet hand back the cached array and, on a miss, take the new
        // one.
        byte[][] rgba = new byte[][]{null};
        boolean isMissing = !cache.tryGet(gray, rgba);
        if (isMissing) {
            rgba[0] = new byte[3];
            // Scales the unsigned byte to 0..1, so 0x80 gives 128/255 ≈ 0.502.
            grayInput[0] = (gray & 0xff) / 255f;
            transform.convertPixels(grayInput, rgbOutput);
            // Scales back to 0..255 with a half added before rounding; the clamps below hold
            // results that fall outside that range at 0 or 255.
            int r = TypeUtils.roundToInt(rgbOutput[0] * 255.0f + 0.5f);
            int g = TypeUtils.roundToInt(rgbOutput[1] * 255.0f + 0.5f);
            int b = TypeUtils.roundToInt(rgbOutput[2] * 255.0f + 0.5f);
            rgba[0][0] = (byte) (r > 255 ? 255 : (r < 0 ? 0 : r));
            rgba[0][1] = (byte) (g > 255 ? 255 : (g < 0 ? 0 : g));
            rgba[0][2] = (byte) (b > 255 ? 255 : (b < 0 ? 0 : b));
            cache.put(gray, rgba[0]);
        }
        // Copies into the caller's array so the cached entry is never handed out.
        rgb[0] = rgba[0][0];
        rgb[1] = rgba[0][1];
        rgb[2] = rgba[0][2];
    }

}
