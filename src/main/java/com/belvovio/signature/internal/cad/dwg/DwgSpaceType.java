/*
 * Distinguishes model space from paper space, and getValues returns a copy.
 */
package com.belvovio.signature.internal.cad.dwg;

public enum DwgSpaceType {
    ModelSpace,
    PaperSpace;
    
    public static DwgSpaceType[] getValues() {
        return values().clone();
    }
}
