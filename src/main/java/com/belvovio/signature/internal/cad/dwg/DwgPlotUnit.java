/*
 * Lists plot units, inches, millimetres or pixels, and getValues returns a copy.
 */
package com.belvovio.signature.internal.cad.dwg;

public enum DwgPlotUnit {
    PlotInInches,
    PlotInMillimeters,
    PlotInPixels;
    
    public static DwgPlotUnit[] getValues() {
        return values().clone();
    }
    
}
