/*
 * Enumerates DWG data kinds: several string and hex-text forms, double-precision points and
 * floats, integer widths and a boolean flag.
 */
package com.belvovio.signature.internal.cad.dwg;

public enum DwgDataType {
    Unknown,
    StringEx,
    String255,
    StringHexHandle,
    ArbitraryText,
    StringHexBinaryChunk,
    String,
    Comment,
    StringHexIds,
    DoublePrecision3DPoint,
    DoublePrecisionFloat,
    DoublePrecisionScalarFloat,
    Int16,
    Int32,
    Int64,
    Long,
    BooleanFlag;
    
    public static DwgDataType[] getValues() {
        return values().clone();
    }
    
}
