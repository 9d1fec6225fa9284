/*
 * Lists value types from Unknown through Boolean, the numeric widths, String and Binary.
 */
package com.belvovio.signature.internal.cad.dwg;

public enum DwgValueType {
    Unknown,
    Boolean,
    Double,
    Integer,
    Short,
    String,
    Long,
    Binary;
    
    public static DwgValueType[] getValues() {
        return values().clone();
    }
    
}
