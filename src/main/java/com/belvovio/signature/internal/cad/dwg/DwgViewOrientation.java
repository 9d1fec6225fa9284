/*
 * Lists view orientations: one non-orthographic case, then the six orthographic directions.
 */
package com.belvovio.signature.internal.cad.dwg;

public enum DwgViewOrientation {
    IsNotOrthographic,
    Top,
    Bottom,
    Front,
    Back,
    Left,
    Right;
    
    public static DwgViewOrientation[] getValues() {
        return values().clone();
    }
    
}
