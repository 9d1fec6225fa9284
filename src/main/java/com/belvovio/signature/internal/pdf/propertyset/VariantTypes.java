/*
 * Named integer codes for variant value types; the class only holds constants, and its private
 * constructor keeps it from being instantiated.
 */
package com.belvovio.signature.internal.pdf.propertyset;

public class VariantTypes
{
    /**
     * Codes start at 1; no constant here has the value 0.
     */
    public static final int VT_NULL = 1;
    public static final int VT_I2 = 2;
    public static final int VT_I4 = 3;
    public static final int VT_R4 = 4;
    public static final int VT_R8 = 5;
    public static final int VT_CY = 6;
    public static final int VT_DATE = 7;

    public static final int VT_BSTR = 8;
    public static final int VT_DISPATCH = 9;
    public static final int VT_ERROR = 10;
    public static final int VT_BOOL = 11;
    public static final int VT_VARIANT = 12;
    public static final int VT_UNKNOWN = 13;
    public static final int VT_DECIMAL = 14;

    /**
     * Value 15 is named VT_ILLEGAL and sits between VT_DECIMAL (14) and VT_I1 (16).
     */
    public static final int VT_ILLEGAL = 15;
    public static final int VT_I1 = 16;
    public static final int VT_UI1 = 17;
    public static final int VT_UI4 = 19;
    public static final int VT_I8 = 20;
    public static final int VT_UI8 = 21;
    public static final int VT_INT = 22;
    public static final int VT_UINT = 23;
    public static final int VT_VOID = 24;
    /**
     * No name here takes 25, so VT_PTR follows VT_VOID's 24 at 26.
     */
    public static final int VT_PTR = 26;
    public static final int VT_SAFEARRAY = 27;
    public static final int VT_CARRAY = 28;
    public static final int VT_USERDEFINED = 29;

    private VariantTypes()
    {
    }
}
