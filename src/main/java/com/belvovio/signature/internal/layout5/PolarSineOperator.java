/*
 * Scales magnitude by the sine of the angle atan2 recovers from sin and cos.
 */
package com.belvovio.signature.internal.layout5;

final class PolarSineOperator implements Interpolator {
    @Override
    public final double interpolate(double magnitude, double cos, double sin) {
        return magnitude * Math.sin(Math.atan2(sin, cos));
    }
}
