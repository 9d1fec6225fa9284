/*
 * Holds a bit matrix, a set of points on it and a scale factor.
 */
package com.belvovio.signature.internal.bundled.imaging.engine.internal.detection;

import com.belvovio.signature.internal.barcode.internal.decoding.BitMatrix;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.bundled.imaging.engine.internal.shapes.Quad;

public class Outline {

    public BitMatrix source;
    public IntPoint[] points;
    public float scale;

    public Outline() {
    }

    public Outline(BitMatrix source, IntPoint[] points, float scale) {
        this.source = source;
        this.points = points;
        this.scale = scale;
    }

    public Outline(BitMatrix source, Quad corners, float scale) {
        this.source = source;
        // Quad corners go into the array as a, b, d, c, so points[2] is d and points[3] is c; code
        // that reads the array must use this order.
        this.points = new IntPoint[] {corners.a, corners.b, corners.d, corners.c};
        this.scale = scale;
    }
}
