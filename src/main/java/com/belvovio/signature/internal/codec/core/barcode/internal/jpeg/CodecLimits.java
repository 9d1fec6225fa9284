/*
 * Named integer limits, shift amounts and a byte mask used by the coding code.
 */
package com.belvovio.signature.internal.codec.core.barcode.internal.jpeg;

/**
 * Coding limit and mask constants.
 */
public class CodecLimits
{
    public static final int BufferLimit = 128;
    public static final int Depth = 10;
    public static final int ShiftA = 4;
    public static final int ShiftB = 4;
    public static final int Mask = 255;
    public static final int ShiftC = 4;
    public static final int Bits = 8;
    
    /**
     * Unlike the final constants above, these five are mutable statics shared by every user, so a
     * change reaches all callers.
     */
    public static int SizeLimit = 64;
    public static int DepthLimit = 10;
    public static int ShiftD = 4;
    public static int ShiftE = 4;
    public static int BitsLimit = 8;
}
