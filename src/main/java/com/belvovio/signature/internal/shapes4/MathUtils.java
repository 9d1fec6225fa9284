/*
 * Converts degrees to radians by multiplying by pi over 180.
 */
package com.belvovio.signature.internal.shapes4;

final class MathUtils {
    static double toRadians(double degrees) {
        return 0.017453292519943295D * degrees;
    }
}
