/*
 * Turns int RGB pixels into four YCCK bytes. The constructor always builds an ICC transform from
 * the input profile and then the output profile, using the default profile when a load throws
 * CorruptDataException. Each pixel passes through the transform into four values. The first three
 * become inverted RGB and then YCbCr with JPEG weights, and all four bytes are written inverted.
 */
package com.belvovio.signature.internal.c.a.s.internal.colorfilters;

import com.belvovio.signature.internal.codec.jpeg2.PredictiveCodec;
import com.belvovio.signature.internal.c.a.s.internal.codecerrors.CorruptDataException;
import com.belvovio.signature.internal.c.a.s.internal.icc.IccTransform;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.c.a.s.internal.pixels.DefaultProfiles;
import com.belvovio.signature.internal.pixels2.PixelFormat2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class YcckIccFilter extends PredictiveCodec {
    /**
     * This field is never null, so toBytes has no formula fallback.
     */
    private final IccTransform transform;

    public YcckIccFilter(ByteArrayVisitor _inner, Stream2 src_input, Stream2 src_output) {
        this.inner = _inner;
        this.context = PixelFormat2.getYcck();
        this.transform = new IccTransform();
        try {
            this.transform.addProfile(src_input);
        } catch (CorruptDataException e) {
            this.transform.addProfile(DefaultProfiles.defaultInput().getStream());
        }
        try {
            this.transform.addProfile(src_output);
        } catch (CorruptDataException e2) {
            this.transform.addProfile(DefaultProfiles.defaultOutput().getStream());
        }
    }

    @Override
    protected byte[] toBytes(int[] pixels) {
        int i;
        byte[] result = new byte[(pixels.length * 4)];
        int currentOffset = 0;
        double[] dst = new double[4];
        for (i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = ((byte) ((c >> 16) & 255)) & 255;
            int g = ((byte) ((c >> 8) & 255)) & 255;
            int b = ((byte) (c & 255)) & 255;
            // A new src array is made for each pixel, while dst is shared across the loop.
            double[] src = new double[]{((double) r) / 255.0d, ((double) g) / 255.0d, ((double) b) / 255.0d};
            this.transform.convert(src, dst);
            double c2 = 255.0d * dst[0];
            double m = 255.0d * dst[1];
            double y = 255.0d * dst[2];
            double k = 255.0d * dst[3];
            // Subtracting from 255 inverts each value: a transform output of 0 becomes 255 and 1
            // becomes 0.
            double rr = 255.0d - clamp(c2, 0.0d, 255.0d);
            double gg = 255.0d - clamp(m, 0.0d, 255.0d);
            double bb = 255.0d - clamp(y, 0.0d, 255.0d);
            double yy = ((0.299d * rr) + (0.587d * gg)) + (0.114d * bb);
            // The 128 centres the chroma, and equal rr, gg and bb give cb and cr exactly 128
            // because each set of weights sums to zero.
            double cb = (((128.0d - (0.16874d * rr)) - (0.33126d * gg)) + (0.5d * bb));
            double cr = (((128.0d + (0.5d * rr)) - (0.41869d * gg)) - (0.08131d * bb));
            // Each byte is 255 minus its clamped value. An output of {0,0,0,1} gives Y, Cb, Cr of
            // about 0, 127, 127 and K of 0.
            result[currentOffset + 0] = TypeHelper.fixedToByte(Double.valueOf(255.0d - clamp(yy, 0.0d, 255.0d)), 14);
            result[currentOffset + 1] = TypeHelper.fixedToByte(Double.valueOf(255.0d - clamp(cb, 0.0d, 255.0d)), 14);
            result[currentOffset + 2] = TypeHelper.fixedToByte(Double.valueOf(255.0d - clamp(cr, 0.0d, 255.0d)), 14);
            result[currentOffset + 3] = TypeHelper.fixedToByte(Double.valueOf(255.0d - clamp(k, 0.0d, 255.0d)), 14);
            currentOffset += 4;
        }
        return result;
    }

    private static double clamp(double val, double a, double b) {
        return val < a ? a : val > b ? b : val;
    }
}
