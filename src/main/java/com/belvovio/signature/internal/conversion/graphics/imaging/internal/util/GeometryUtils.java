/*
 * Holds geometry helpers: an element-wise comparison of float arrays, and a transform that maps
 * one rectangle onto another.
 */
package com.belvovio.signature.internal.conversion.graphics.imaging.internal.util;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

public final class GeometryUtils {

    public static boolean floatArraysEqual(float[] a, float[] b) {
        if (a == b)
            return true;
        if (a == null || b == null)
            return false;
        int length = a.length;
        if (b.length != length)
            return false;
        // Elements are compared with !=, so a NaN anywhere makes the arrays unequal, while 0.0f
        // and -0.0f count as equal.
        for (int i=0; i<length; i++)
            if (a[i] != b[i])
                return false;
        return true;
    }

    public static AffineTransform createScaleTransform(Rectangle src, Rectangle dest) {
        double scaleWidth = dest.width / src.getWidth();
        double scaleHeight = dest.height / src.getHeight();
        // For src (10,20,100,50) and dest (0,0,200,100), the scale is 2 and the offset is
        // (-20,-40), so (10,20) maps to (0,0).
        return new AffineTransform(
                scaleWidth, 0d, 0d, scaleHeight,
                dest.x - (scaleWidth*src.x), dest.y - (scaleHeight*src.y)
        );
    }

}
