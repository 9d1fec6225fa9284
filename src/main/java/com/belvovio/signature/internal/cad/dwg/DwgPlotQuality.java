/*
 * Lists plot quality levels from Draft to Maximum, plus Custom, and getValues returns a copy.
 */
package com.belvovio.signature.internal.cad.dwg;

public enum DwgPlotQuality {
    Draft,
    Preview,
    Normal,
    Presentation,
    Maximum,
    Custom;
    
    public static DwgPlotQuality[] getValues() {
        return values().clone();
    }
    
}
