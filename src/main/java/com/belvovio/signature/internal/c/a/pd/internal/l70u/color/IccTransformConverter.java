package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.icc2.ColorTransform;
import com.belvovio.signature.internal.c.a.pd.internal.icc2.InvalidProfileException;
import com.belvovio.signature.internal.c.a.pd.internal.icc2.V4Header;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ArrayUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BoundedStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.JpegTableDefaults;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

/**
 * Converter which maps colors of the source depending on destination profile.
 */
public class IccTransformConverter extends BitPackingConverter {

    /**
     * Converter mapping function.
     */
    protected ColorTransform transform;

    /**
     * Result values cache.
     */
    private Dictionary2<DoubleArrayKey, double[]> cache = new Dictionary2<DoubleArrayKey, double[]>();

    /**
     * Initializes a new instance of the {@link IccTransformConverter} class.
     *
     * @param iccProfile  Source profile stream; the sRGB profile is used when it is invalid.
     * @param cmykProfile Target profile stream; the CMYK profile is used when it is invalid.
     */
    public IccTransformConverter(int inputStride,
                                 int outputStride,
                                 int bytesLineSize,
                                 ColorModel3 input,
                                 Rectangle2 boundsInBits,
                                 ColorModel3 output,
                                 int streamOffset,
                                 BoundedStream iccProfile,
                                 BoundedStream cmykProfile) {

        super(inputStride, outputStride, bytesLineSize, input, boundsInBits.copy(), output, streamOffset);
        // The source profile is added before the target profile. Swapping the two blocks changes
        // the order in which the transform receives them.
        transform = new V4Header();

        // Only InvalidProfileException falls back to the built-in sRGB profile. Any other
        // exception from the stream propagates.
        try {
            transform.addProfile(iccProfile.getBaseStream());
        } catch (InvalidProfileException ex) {
            transform.addProfile(JpegTableDefaults.getSrgbProfile().getProfile());
        }

        // In the same way, an invalid target profile is replaced by the built-in CMYK profile.
        try {
            transform.addProfile(cmykProfile.getBaseStream());
        } catch (InvalidProfileException ex) {
            transform.addProfile(JpegTableDefaults.getCmykProfile().getProfile());
        }
    }

    @Override
    protected void convertLine(byte[] src, int offset, int left, int width, int lines, byte[] dst,
                               int dstOffset, int stride) {
        // Pixels are one byte per component on both sides and are read from the start of each row;
        // left does not shift them.
        int inputComponents = sourceColorSpace.getComponentCount();
        int outputComponents = targetColorSpace.getComponentCount();
        for (int line = 0; line < lines; line++) {
            int lineOffset = (offset + lineSize * line);
            int outputLineOffset = (line * stride) + dstOffset;
            // The buffers are allocated once per row and reused for every pixel.
            double[] inBuffer = new double[inputComponents];
            double[] outBuffer = new double[outputComponents];
            int position = lineOffset;
            int outputIndex = outputLineOffset;
            for (int x = 0; x < width; x++) {
                for (int componentIndex = 0; componentIndex < inputComponents; componentIndex++) {
                    // Bytes map to the range 0.0..1.0, so 128 becomes about 0.502.
                    inBuffer[componentIndex] = (src[position++] & 0x00FF) / 255.0;
                }

                transform.convert(inBuffer, outBuffer);

                for (int componentIndex = 0; componentIndex < outputComponents; componentIndex++) {
                    // The cast truncates: 0.5 gives 127.5, which is stored as 127, and 1.0 gives
                    // 255. Results outside 0.0..1.0 wrap modulo 256 after conversion to int.
                    dst[outputIndex++] = (byte) (outBuffer[componentIndex] * 255);
                }
            }
        }
    }

    /**
     * Performs a transform, caching the results by input values.
     *
     * @param input  Input values.
     * @param output Output buffer.
     */
    private void convertCached(double[] input, double[] output) {
        DoubleArrayKey key = new DoubleArrayKey(input);
        double[][] data = new double[][]{null};
        boolean cacheHit = cache.tryGetValue(key, data);
        double[] values = data[0];
        if (cacheHit) {
            System.arraycopy(values, 0, output, 0, values.length);
        } else {
            transform.convert(input, output);
            cache.set_Item(key, ArrayUtil.copyArray(output));
        }
    }


    /**
     * Double array key for caching.
     */
    static class DoubleArrayKey {

        /**
         * Stored values.
         */
        private double[] values;

        /**
         * Initializes a new instance of the {@link DoubleArrayKey}.
         *
         * @param values Value to store by key.
         */
        public DoubleArrayKey(double[] values) {
            this.values = ArrayUtil.copyArray(values);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            // Exact runtime types are compared, so a subclass instance never equals this key.
            if (other == null || ObjectHelper.getType(this) != ObjectHelper.getType(other)) {
                return false;
            }

            DoubleArrayKey that = (DoubleArrayKey) other;
            return arraysEqual(this.values, that.values);
        }

        /**
         * Compares arrays for equality including NaN values and values count.
         *
         * @param a1 Array 1.
         * @param a2 Array 2.
         * @return True if arrays are equal.
         */
        public static boolean arraysEqual(double[] a1, double[] a2) {
            if (a1 == a2) {
                return true;
            }

            if (a1 == null || a2 == null || a1.length != a2.length) {
                return false;
            }

            for (int i = 0; i < a1.length; i++) {
                // Values are compared by bit pattern. NaN values with the same bits match, while
                // 0.0 and -0.0 count as different keys.
                if (BitConverter2.doubleToInt64Bits(a1[i]) != BitConverter2.doubleToInt64Bits(a2[i])) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public int hashCode() {
            return computeHash(values);
        }

        /**
         * Computes the hash code for values including NaN values.
         *
         * @param values Values to compute hash code for.
         * @return Hash code.
         */
        public static int computeHash(double[] values) {
            // A null array hashes to 0, and two null arrays compare equal, which keeps hashCode
            // consistent with equals.
            if (values == null) {
                return 0;
            }

            final int prime = 31;
            int result = 1;
            for (int i = 0; i < values.length; i++) {
                long temp = BitConverter2.doubleToInt64Bits(values[i]);
                // Each 64-bit pattern is folded to 32 bits by XOR of its two halves. The
                // multiplier 31 makes element order affect the hash.
                result = prime * result + (int) (temp ^ (temp >>> 32));
            }
            return result;
        }
    }
}
