/*
 * Multiplies a by the tangent of b after toRadians converts it; with b in degrees, 2 and 45 give
 * about 2.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class TangentFunction implements DoubleOperation  {
    @Override
    public final double apply(double a, double b) {
        return a * Math.tan(ObjectUtil.toRadians(b));
    }
}
