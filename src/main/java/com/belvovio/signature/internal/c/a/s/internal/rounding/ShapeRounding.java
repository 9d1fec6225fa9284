/*
 * Applies one of three coordinate mappers to every point of a Shape through PathTransform.
 */
package com.belvovio.signature.internal.c.a.s.internal.rounding;

import com.belvovio.signature.internal.c.a.s.internal.geometry.ShapeComplexity;
import com.belvovio.signature.internal.c.a.s.internal.pathsnap.PathTransform;
import java.awt.Shape;

public class ShapeRounding {

    /**
     * Only shapes that ShapeComplexity reports as complex are transformed; any other shape is
     * returned as the same object.
     */
    public static Shape roundToHalves(Shape shape) {
        if (ShapeComplexity.isComplex(shape)) {
            return PathTransform.transformShape(shape, new HalfRounding());
        }
        else {
            return shape;
        }
    }

    public static Shape roundToEighths(Shape shape) {
        return PathTransform.transformShape(shape, new EighthRounding());
    }

    public static Shape roundToThresholds(Shape shape) {
        return PathTransform.transformShape(shape, new ThresholdRounding());
    }
}
