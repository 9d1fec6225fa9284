/*
 * Lists DWG version codes in declaration order, with NONE first.
 */
package com.belvovio.signature.internal.cad.dwg;

/**
 * Version of DWG file
 */
public enum DwgVersion {
    NONE,
    AC1006,
    AC1009,
    AC1012,
    AC1014,
    AC1015,
    AC1018,
    AC1021,
    AC1024,
    AC1027,
    AC1032;
    
    public static DwgVersion[] getValues() {
        return values().clone();
    }
    
    /**
     * Enum.valueOf needs an exact name match, so other names throw IllegalArgumentException and
     * null throws NullPointerException.
     */
    public static DwgVersion fromName(String name) {
        return valueOf(DwgVersion.class, name);
    }
    
}
