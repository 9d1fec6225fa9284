package com.belvovio.signature.internal.drawing7;

// Converts angles between degrees and radians.
public class Angles {
    // Converts degrees to radians.
    public static double toRadians(double degrees) {
        // e.g. 180 gives pi, and 90 gives about 1.5708.
        return Math.PI / 180 * degrees;
    }

    // Converts radians to degrees.
    public static double toDegrees(double radians) {
        return 180 / Math.PI * radians;
    }
}
