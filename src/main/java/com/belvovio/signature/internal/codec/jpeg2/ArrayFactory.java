/*
 * Fills two caller-supplied one-element holders: a[0] becomes firstDim rows of secondDim null
 * short arrays, and b[0] gets one BitArray per row, each built with secondDim.
 */
package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.slides.Collections.BitArray;

public class ArrayFactory {
    public static void allocate(int firstDim, int secondDim, short[][][][] a,
            BitArray[][] b) {
        a[0] = new short[firstDim][][];
        b[0] = new BitArray[firstDim];
        for (int i = 0; i < firstDim; ++i) {
            a[0][i] = new short[secondDim][];
            b[0][i] = new BitArray(secondDim);
        }
    }
}
