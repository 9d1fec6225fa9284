/*
 * Builds a RasterImage2 from two integer dimensions passed straight to its constructor.
 */
package com.belvovio.signature.internal.drawing3;

import com.belvovio.signature.internal.drawing4.RasterImage2;

public class SizeFactory {

    private static final int DPI = 96;

    public static RasterImage2 createSize(int i, int i2) {
        return new RasterImage2(i, i2);
    }

}
