package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.arrayutil.BinaryConverter;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.icc.transform.CachedTransform;
import com.belvovio.signature.internal.icc.transform.ColorConverter;
import com.belvovio.signature.internal.icc.transform.InvalidProfileException;
import com.belvovio.signature.internal.shaded.library.barcode.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ArrayOps;
import com.belvovio.signature.internal.shaded.library.barcode.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.library.barcode.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IccProfileHelper;
import com.belvovio.signature.internal.shaded.library.barcode.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.shaded.library.barcode.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Represents pixel converter which converts colors through an ICC profile transform.
 */
public class IccCachedConverter extends PixelConverter {
    /**
     * A color conversion transform used in this converter.
     */
    protected ColorConverter transform;

    /**
     * Maps an exact input vector to a copy of its converted output.
     */
    private Dictionary2<VectorKey, double[]> transformCache = new Dictionary2<VectorKey, double[]>();

    /**
     * Initializes a new instance of the {@link IccCachedConverter} class.
     *
     * @param sourceWidth The width of the converting image.
     * @param sourceHeight The height of the converting image.
     * @param sourceBitsPerPixel The amount of bits per pixel of the source pixel format scheme
     * @param sourceFormat The source pixel format.
     * @param sourceArea The source area.
     * @param destinationFormat The destination pixel format.
     * @param destinationBitsPerPixel The amount of bits per pixel of the destination pixel format scheme
     * @param sourceProfile The source ICC profile; the default CMYK profile is used if it is invalid.
     * @param destinationProfile The destination ICC profile; the default RGB profile is used if it is invalid.
     */
    public IccCachedConverter(int sourceWidth, int sourceHeight, int sourceBitsPerPixel,
                              ColorSpaceType sourceFormat, Rectangle2 sourceArea,
                              ColorSpaceType destinationFormat, int destinationBitsPerPixel,
                              OffsetStream sourceProfile, OffsetStream destinationProfile) {
        super(sourceWidth, sourceHeight, sourceBitsPerPixel, sourceFormat, sourceArea.copy(), destinationFormat, destinationBitsPerPixel);

        // The source profile is added first and the destination profile second. An invalid profile
        // is replaced by the default CMYK or RGB profile respectively.
        transform = new CachedTransform();
        try {
            transform.addProfile(sourceProfile.getBaseStream());
        } catch (InvalidProfileException ignored) {
            transform.addProfile(IccProfileHelper.getDefaultCmykProfile().getData());
        }

        try {
            transform.addProfile(destinationProfile.getBaseStream());
        } catch (InvalidProfileException ignored) {
            transform.addProfile(IccProfileHelper.getDefaultRGBProfile().getData());
        }
    }

    /**
     * Converts a block of rows.
     *
     * @param source The pixel data to convert.
     * @param sourceOffset The first pixel data offset
     * @param sourceBitOffset The source bit offset.
     * @param sourceLineSize The number of pixels per row.
     * @param rowsToTransform The rows to transform.
     * @param destination The element for output.
     * @param firstLineSize The offset of the first row in the output.
     * @param destinationLineSize The line size in the output.
     */
    @Override
    protected void convertRow(byte[] source, int sourceOffset, int sourceBitOffset, int sourceLineSize,
                              int rowsToTransform, byte[] destination, int firstLineSize, int destinationLineSize) {
        int inputChannels = sourceFormat.getChannelCount();
        int outputChannels = destinationFormat.getChannelCount();

        for (int currentRow = 0; currentRow < rowsToTransform; currentRow++) {
            int srcIndex = sourceOffset + this.sourceLineSize * currentRow;
            int destIndex = (currentRow * destinationLineSize) + firstLineSize;

            // Allocated once per row and reused for every pixel in it. The transform writes its
            // result into outputBuffer.
            double[] buffer = new double[inputChannels];
            double[] outputBuffer = new double[outputChannels];

            // Each pixel consumes inputChannels bytes and produces outputChannels bytes. The
            // destination row must hold outputChannels * sourceLineSize bytes.
            for (int x = 0; x < sourceLineSize; x++) {
                for (int i = 0; i < inputChannels; i++) {
                    byte b = source[srcIndex++];
                    // Bytes are normalized to 0..1. For example, 0x80 gives 128/255 ≈ 0.502.
                    buffer[i] = (b & 0xff) / 255.0;
                }

                transform.convert(buffer, outputBuffer);

                for (int i = 0; i < outputChannels; i++) {
                    // The cast truncates rather than rounds, so 0.999 becomes 254, not 255.
                    destination[destIndex++] = (byte)(outputBuffer[i] * 255);
                }
            }
        }
    }

    private void transformWithCache(double[] buffer, double[] outputBuffer) {
        VectorKey key = new VectorKey(buffer);

        // A one-element array acts as the out parameter of tryGetValue.
        double[][] cachedDataRef = { null };
        boolean success = transformCache.tryGetValue(key, cachedDataRef);
        double[] cachedResult = cachedDataRef[0];

        if (success) {
            System.arraycopy(cachedResult, 0, outputBuffer, 0, cachedResult.length);
        } else {
            transform.convert(buffer, outputBuffer);
            // A clone is stored because outputBuffer is overwritten by later conversions.
            transformCache.add(key, ArrayOps.cloneDoubles(outputBuffer));
        }
    }

    /**
     * Cache key comparing double vectors by value rather than by array identity.
     */
    static class VectorKey {
        private double[] key;

        public VectorKey(double[] key) {
            // The key is copied because callers reuse their input buffer for every pixel, and a
            // shared array would change the key after insertion.
            this.key = ArrayOps.cloneDoubles(key);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Types must match exactly, so subclass instances never compare equal.
            if (obj == null || ObjectTypes.typeOf(this) != ObjectTypes.typeOf(obj)) {
                return false;
            }

            VectorKey that = (VectorKey)obj;
            return arraysEqual(this.key, that.key);
        }

        @Override
        public int hashCode() {
            return hashOf(key);
        }

        /**
         * Combines each element's 64-bit pattern, folded to 32 bits, as hash = 31 * hash + fold. A
         * null array gives 0 and an empty one gives 1.
         */
        public static int hashOf(double[] key) {
            if (key == null) {
                return 0;
            }
            int hash = 1;
            for (int i = 0; i < key.length; i++) {
                long val = BinaryConverter.doubleToInt64Bits(key[i]);
                hash = 31 * hash + (int) (val ^ (val >> 32));
            }
            return hash;
        }

        /**
         * Compares bit patterns, the same values hashOf uses, so equal keys always hash equally.
         */
        public static boolean arraysEqual(double[] a, double[] b) {
            if (a == b) {
                return true;
            }

            if (a == null || b == null || a.length != b.length) {
                return false;
            }

            for (int i = 0; i < a.length; i++) {
                if (BinaryConverter.doubleToInt64Bits(a[i]) != BinaryConverter.doubleToInt64Bits(b[i])) {
                    return false;
                }
            }
            return true;
        }
    }
}
