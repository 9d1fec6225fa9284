/*
 * Turns int RGB pixels into four bytes per pixel for the CMYK context format. If both profile
 * streams are given, the constructor builds an ICC transform from the input profile and then the
 * output profile, and toBytes sends every pixel through it. Otherwise the transform stays null and
 * a formula is used instead. Both paths scale channels to 0..1, invert and clamp the four results
 * to 0..255, and write them with TypeHelper.fixedToByte.
 */
package com.belvovio.signature.internal.c.a.s.internal.colorfilters;

import com.belvovio.signature.internal.codec.jpeg2.PredictiveCodec;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.internal.codecerrors.CorruptDataException;
import com.belvovio.signature.internal.c.a.s.internal.icc.IccTransform;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.c.a.s.internal.pixels.DefaultProfiles;
import com.belvovio.signature.internal.pixels2.PixelFormat2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class CmykIccFilter extends PredictiveCodec {
    /**
     * This is null unless both streams reach the constructor, and whether it is null is the only
     * thing that picks the path in toBytes.
     */
    private IccTransform transform;

    public CmykIccFilter(ByteArrayVisitor _inner, Stream2 src_input, Stream2 src_output) {
        this.inner = _inner;
        this.context = PixelFormat2.getCmyk();
        if (!(src_input == null || src_output == null)) {
            this.transform = new IccTransform();
            try {
                this.transform.addProfile(src_input);
            } catch (CorruptDataException e) {
                this.transform.addProfile(DefaultProfiles.defaultInput().getStream());
            }
            try {
                // The output profile gets the same fallback, and addProfile is still called for
                // the input first and the output second.
                this.transform.addProfile(src_output);
            } catch (CorruptDataException e2) {
                this.transform.addProfile(DefaultProfiles.defaultOutput().getStream());
            }
        }
    }

    @Override
    protected byte[] toBytes(int[] pixels) {
        if (this.transform != null) {
            return convertWithTransform(pixels, this.transform);
        }
        return convertNaive(pixels);
    }

    private byte[] convertWithTransform(int[] pixels, IccTransform transform) {
        byte[] result = new byte[(pixels.length * 4)];
        int currentOffset = 0;
        // These arrays are allocated once and refilled for every pixel.
        double[] src = new double[3];
        double[] dst = new double[4];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = ((byte) ((c >> 16) & 255)) & 255;
            int g = ((byte) ((c >> 8) & 255)) & 255;
            int b = ((byte) (c & 255)) & 255;
            src[0] = ((double) r) / 255.0d;
            src[1] = ((double) g) / 255.0d;
            src[2] = ((double) b) / 255.0d;
            transform.convert(src, dst);
            double c2 = dst[0];
            double m = dst[1];
            double y = dst[2];
            double k = dst[3];
            int currentOffset2 = currentOffset + 1;
            // Each transform output becomes 255 × (1 − value) before clamping, so 0 gives 255, 1
            // gives 0 and 0.25 gives 191.25. Anything outside 0..1 is pinned to 0 or 255.
            result[currentOffset] = TypeHelper.fixedToByte(Double.valueOf(clamp(255.0d * (1.0d - c2), 0.0d, 255.0d)), 14);
            int currentOffset3 = currentOffset2 + 1;
            result[currentOffset2] = TypeHelper.fixedToByte(Double.valueOf(clamp(255.0d * (1.0d - m), 0.0d, 255.0d)), 14);
            currentOffset = currentOffset3 + 1;
            result[currentOffset3] = TypeHelper.fixedToByte(Double.valueOf(clamp(255.0d * (1.0d - y), 0.0d, 255.0d)), 14);
            currentOffset3 = currentOffset + 1;
            result[currentOffset] = TypeHelper.fixedToByte(Double.valueOf(clamp(255.0d * (1.0d - k), 0.0d, 255.0d)), 14);
            currentOffset = currentOffset3;
        }
        return result;
    }

    // Plain RGB to CMYK conversion, used when no ICC profiles are given.
    private byte[] convertNaive(int[] pixels) {
        byte[] result = new byte[(pixels.length * 4)];
        int currentOffset = 0;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            double r = ((double) (((byte) ((c >> 16) & 255)) & 255)) / 255.0d;
            double g = ((double) (((byte) ((c >> 8) & 255)) & 255)) / 255.0d;
            double b = ((double) (((byte) (c & 255)) & 255)) / 255.0d;
            // K is one minus the largest channel. Orange (255,128,0) gives r=1, g≈0.502, b=0 and
            // k=0, then terms 0, ≈0.498 and 1, which are written as about 255, 128, 0 and 255.
            double k = 1.0d - MathUtil.max(b, MathUtil.max(r, g));
            double m;
            double y;
            double y2;
            // The divisions below would divide by zero when k is 1, so the terms are zeroed here.
            // Only an all-zero pixel lands in this branch, since the smallest non-zero channel is
            // 1/255, and it comes out as 255, 255, 255, 0.
            if (MathUtil.abs(k - 1.0d) < 0.001d) {
                m = 0.0d;
                y2 = 0.0d;
                y = 0.0d;
            } else {
                m = (1.0d - r - k) / (1.0d - k);
                y2 = (1.0d - g - k) / (1.0d - k);
                y = (1.0d - b - k) / (1.0d - k);
            }
            int currentOffset2 = currentOffset + 1;
            // The bytes are written as the red-derived term, the green-derived term, the
            // blue-derived term, then k, each inverted.
            result[currentOffset] = TypeHelper.fixedToByte(Double.valueOf(clamp(255.0d * (1.0d - m), 0.0d, 255.0d)), 14);
            currentOffset = currentOffset2 + 1;
            result[currentOffset2] = TypeHelper.fixedToByte(Double.valueOf(clamp(255.0d * (1.0d - y2), 0.0d, 255.0d)), 14);
            currentOffset2 = currentOffset + 1;
            result[currentOffset] = TypeHelper.fixedToByte(Double.valueOf(clamp(255.0d * (1.0d - y), 0.0d, 255.0d)), 14);
            currentOffset = currentOffset2 + 1;
            result[currentOffset2] = TypeHelper.fixedToByte(Double.valueOf(clamp(255.0d * (1.0d - k), 0.0d, 255.0d)), 14);
        }
        return result;
    }

    /**
     * Returns a below the range and b above it. NaN fails both comparisons and passes through
     * unchanged.
     */
    private static double clamp(double val, double a, double b) {
        return val < a ? a : val > b ? b : val;
    }
}
