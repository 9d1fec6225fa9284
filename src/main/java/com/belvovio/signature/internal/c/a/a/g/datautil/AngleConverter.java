/*
 * Converts degrees to radians by multiplying by pi/180, so 180 degrees gives about 3.14159.
 */
package com.belvovio.signature.internal.c.a.a.g.datautil;

public final class AngleConverter {
    public static double degreesToRadians(final double degrees) {
        return 0.017453292519943295 * degrees;
    }

}
