/*
 * Holds named byte constants. Values written above 127 are narrowed by the (byte) cast and wrap to
 * negative two's-complement values, so (byte)255 is -1 and (byte)128 is -128, as the field names
 * state.
 */
package com.belvovio.signature.internal.drawing.geometry2;

/**
 * the type byte codes
 */
public class ByteCodes
{

    public static final byte BYTE_0 = (byte)0;
    public static final byte BYTE_1 = (byte)1;
    public static final byte BYTE_2 = (byte)2;
    public static final byte BYTE_NEG_128 = (byte)128;
    public static final byte BYTE_NEG_127 = (byte)129;
    /**
     * Holds the same value as BYTE_NEG_127, since both are (byte)129.
     */
    public static final byte BYTE_NEG_127_B = (byte)129;
    public static final byte BYTE_NEG_122 = (byte)134;
    public static final byte BYTE_NEG_120 = (byte)136;
    public static final byte BYTE_NEG_1 = (byte)255;
    public static final byte BYTE_NEG_126 = (byte)130;
    public static final byte BYTE_NEG_79 = (byte)177;
    public static final byte BYTE_NEG_78 = (byte)178;
    public static final byte BYTE_NEG_95 = (byte)161;
    public static final byte BYTE_NEG_94 = (byte)162;
    public static final byte BYTE_NEG_93 = (byte)163;
    public static final byte BYTE_NEG_34 = (byte)222;
    public static final byte BYTE_NEG_18 = (byte)238;
    public static final byte BYTE_NEG_52 = (byte)204;
    public static final byte BYTE_77 = (byte)77;
    public static final byte BYTE_NEG_70 = (byte)186;
    
}
