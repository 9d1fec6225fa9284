/*
 * Lists which area a plot covers, from the last screen display to the layout information.
 */
package com.belvovio.signature.internal.cad.dwg;

public enum DwgPlotType {
    LastScreenDisplay,
    Extents,
    Limits,
    View6,
    Window,
    LayoutInformation;
    
    public static DwgPlotType[] getValues() {
        return values().clone();
    }
    
}
