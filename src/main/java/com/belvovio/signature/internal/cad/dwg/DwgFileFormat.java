/*
 * Distinguishes ASCII from binary DWG files, and getValues returns a modifiable copy.
 */
package com.belvovio.signature.internal.cad.dwg;

public enum DwgFileFormat {
    Ascii,
    Binary;
    
    public static DwgFileFormat[] getValues() {
        return values().clone();
    }
    
}
