package com.belvovio.signature.internal.point;

import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.shared.vendor.barcode.internal.tuples.Pair;

/**
 * Holds two points; the constructor stores copy() of each argument, so a null argument throws
 * NullPointerException.
 */
public class PointPair extends Pair<IntPoint, IntPoint> {
    public PointPair(IntPoint aFirst, IntPoint aSecond )
    {
        super( aFirst.copy(), aSecond.copy() );
    }
}
