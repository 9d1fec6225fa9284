/*
 * Lists plot rotations in counterclockwise 90-degree steps, so the ordinal times 90 gives the
 * angle.
 */
package com.belvovio.signature.internal.cad.dwg;

public enum DwgPlotRotation {
    NoRotation,
    Counterclockwise90Degrees,
    UpsideDown,
    Clockwise90Degrees;
    
    public static DwgPlotRotation[] getValues() {
        return values().clone();
    }
    
}
