/*
 * Stores two Double sequences along with a start value and an end value. Each non-null input array
 * is filled into a new array of the same length through SystemArray.cloneInto, a null input leaves
 * its field null, and the start and end points are boxed.
 */
package com.belvovio.signature.internal.core.shared.lib.engine.curve;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.core.common.impl.graphics.segments.ExtendedPathSegment;

public class CurveData implements ExtendedPathSegment {
    private Double[] leftValues;
    private Double[] rightValues;
    private Double startValue;
    private Double endValue;

    public CurveData(Double[] first, Double[] second, double startPoint, double endPoint) {
        if (first != null) {
            leftValues = new Double[first.length];
            SystemArray.cloneInto(leftValues, first, first.length);
        }

        if (second != null) {
            rightValues = new Double[second.length];
            SystemArray.cloneInto(rightValues, second, second.length);
        }

        startValue = startPoint;
        endValue = endPoint;
    }
}
