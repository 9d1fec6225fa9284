/*
 * Converts an angle in degrees to radians by multiplying by π/180, so 90 gives π/2.
 */
package com.belvovio.signature.internal.c.a.a.g.codec3;

public final class MathUtil {
    public static double toRadians(double ang) {
        return ((ang * Math.PI) / 180);
    }
}
