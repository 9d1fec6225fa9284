/*
 * Converts pixels between two ICC colour profiles through a ColorTransform, one pixel at a time.
 * setProfiles must run first; it builds the transform from a source and a target profile stream,
 * each replaced by a built-in profile if adding it throws TagException. Both conversion paths
 * scale component bytes to 0..1, pass each pixel through transform, and scale the result back to
 * bytes. transform memoises results in cache keyed by the input values, so repeated colours skip
 * the profile maths.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.tiff.exception.TagException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shaded.imaging.core.internal.color.ColorTransform;
import com.belvovio.signature.internal.raster2.ArrayHelper;
import com.belvovio.signature.internal.raster2.IccProfiles;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.arrayutil.ArrayCopy;
import com.belvovio.signature.internal.imaging.engine.core.internal.runtime.DoubleUtil;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class ProfileTransformConverter extends ColorConverter {

    /**
     * Null until setProfiles runs; both conversion methods throw ArgumentNullException2 while it
     * is null.
     */
    private ColorTransform converter;
    /**
     * Maps each input component tuple seen by this instance to its transformed output; entries are
     * only added, never removed.
     */
    private final Dictionary2<ProfileTransformConverter.DoubleArrayKey, double[]> cache = new Dictionary2<>();

    public final void setProfiles(OffsetStream sourceProfile, OffsetStream targetProfile, boolean participateInRefinement, boolean xwdResource) {
        // A new ColorTransform is made on each call, so profiles from an earlier call are not
        // kept.
        converter = new ColorTransform(true, participateInRefinement, xwdResource);

        try {
            // The source profile is added before the target; a TagException on the source falls
            // back to a SWOP profile, and on the target to sRGB.
            converter.addProfile(sourceProfile.getBaseStream());
        } catch (TagException tagException) {
            converter.addProfile(IccProfiles.createSwopProfile().getStream());
        }

        try {
            converter.addProfile(targetProfile.getBaseStream());
        } catch (TagException tagException) {
            converter.addProfile(IccProfiles.createSrgbProfile().getStream());
        }
    }

    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcLineSize, int width, int height, byte[] dst, int destOffset, int destLineSize) {
        if (converter == null) {
            throw new ArgumentNullException2("converter");
        } else {
            // Each source pixel spans srcElemCount bytes and each result destElemCount bytes; a
            // 4-component source and 3-component target turn 4 bytes into 3.
            int srcElemCount = srcPalette.getComponentCount();
            int destElemCount = destPalette.getComponentCount();
            // Both buffers are reused for every pixel, which is why transform must not keep them
            // as cache key or value.
            double[] elementsSrcBuffer = new double[srcElemCount];
            double[] elementsDestBuffer = new double[destElemCount];
            int yDestPos = srcOffset;
            int yResultPos = destOffset;

            for (int y = 0; y < height; ++y) {
                int xDestPos = yDestPos;
                int xResultPos = yResultPos;

                for (int x = 0; x < width; ++x) {
                    for (int i = 0; i < srcElemCount; ++i) {
                        // Bytes become fractions of 0..1: 255 gives 1.0 and 128 about 0.502.
                        elementsSrcBuffer[i] = (double)(src[(xDestPos++)] & 255) / 255.0D;
                    }

                    this.transform(elementsSrcBuffer, elementsDestBuffer);

                    for (int i = 0; i < destElemCount; ++i) {
                        dst[(xResultPos++)] = TypeHelper.castToByte(Double.valueOf(elementsDestBuffer[i] * 255.0D), 14);
                    }
                }

                // Source rows advance by sourceRowStride and destination rows by destLineSize.
                yDestPos += sourceRowStride;
                yResultPos += destLineSize;
            }

        }
    }

    @Override
    protected void convertIndexedRows(Rect2 rectangle, byte[][] rgba, int srcOffset, int width, int height, int rowsCount, byte[] dst, int destOffset, int destLineSize, int srcLineSize) {
        if (converter == null) {
            throw new ArgumentNullException2("The converter is null");
        } else {
            int srcElemCount = srcPalette.getComponentCount();
            int destElemCount = destPalette.getComponentCount();
            double[] elementsSrcBuffer = new double[srcElemCount];
            double[] elementsDestBuffer = new double[destElemCount];
            int yDestPos = srcOffset;
            int yResultPos = destOffset;

            for (int y = 0; y < rowsCount; ++y) {
                int xResultPos = yResultPos;

                // Only columns from the rectangle's left up to, not including, its right are
                // converted, while rows advance by the full srcLineSize.
                for (int x = rectangle.getLeft(); x < rectangle.getRight(); ++x) {
                    int xValuePos = yDestPos + x;

                    for (int i = 0; i < srcElemCount; ++i) {
                        elementsSrcBuffer[i] = (double)(rgba[i][xValuePos] & 255) / 255.0D;
                    }

                    this.transform(elementsSrcBuffer, elementsDestBuffer);

                    for (int i = 0; i < destElemCount; ++i) {
                        dst[(xResultPos++)] = TypeHelper.castToByte(Double.valueOf(elementsDestBuffer[i] * 255.0D), 14);
                    }
                }

                yDestPos += srcLineSize;
                yResultPos += destLineSize;
            }

        }
    }

    /**
     * Fills destination with the transform of source, serving repeated inputs from cache;
     * destination must hold every value of a stored result.
     */
    protected final void transform(double[] source, double[] destination) {
        // results are cached per distinct input value set
        DoubleArrayKey key = new DoubleArrayKey(source);
        // tryGetValue reports through the one-element holder; cachedValue is read only after found
        // is true.
        double[][] cachedHolder = {null};
        boolean found = cache.tryGetValue(key, cachedHolder);
        double[] cachedValue = cachedHolder[0];
        if (found) {
            // A hit copies the stored result into destination without calling the ColorTransform.
            ArrayCopy.copy(cachedValue, 0, destination, 0, cachedValue.length * TypeHelper.sizeOf(14));
        } else {
            converter.transform(source, destination);
            // The stored value must not share storage with destination, which the caller refills
            // for the next pixel.
            cache.add(key, ArrayHelper.copyDoubles(destination));
        }
    }

    /**
     * Wraps a double array so it can serve as a cache key, with element-wise equality and a
     * matching hash.
     */
    static class DoubleArrayKey {

        private double[] values;

        public DoubleArrayKey(double[] source) {
            // The key must not share storage with the caller's array; convertRows refills that
            // array per pixel, and a stored key that changed would no longer match its hash.
            values = ArrayHelper.copyDoubles(source);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (other != null && ObjectTypes.typeOf(this) == ObjectTypes.typeOf(other)) {
                DoubleArrayKey that = (DoubleArrayKey) other;
                return arraysEqual(values, that.values);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return hashArray(values);
        }

        /**
         * Combines element hashes as result = 31 * result + hash, starting at 1; a null array
         * hashes to 0, and a single element a gives 31 + DoubleUtil.hash(a).
         */
        public static int hashArray(double[] array) {
            if (array == null) {
                return 0;
            } else {
                int result = 1;
                for (int i = 0; i < array.length; i++) {
                    result = 31 * result + DoubleUtil.hash(array[i]);
                }
                return result;
            }
        }

        public static boolean arraysEqual(double[] first, double[] second) {
            if (first == second) {
                return true;
            } else if (first != null && second != null && first.length == second.length) {
                for (int i = 0; i < first.length; i++) {
                    // Elements are compared through DoubleUtil.hash rather than ==, so arrays
                    // equal here also get the same hashArray value.
                    if (DoubleUtil.hash(first[i]) != DoubleUtil.hash(second[i])) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        }
    }
}
