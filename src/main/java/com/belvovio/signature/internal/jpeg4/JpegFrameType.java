/*
 * Names the second byte of each JPEG start-of-frame marker that follows 0xFF as a byte constant,
 * and registers fifteen of them with the shared Enum registry under names SOF0 to SOF55. The
 * constants are cast to byte, so every value here is negative as a Java byte and must be compared
 * with a byte-cast or masked marker.
 */
package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * JPEG frame type markers.
 */
public final class JpegFrameType extends Enum
{
	/**
	 * No instances are made; callers use the static constants directly.
	 */
	private JpegFrameType() {}

    /**
     * SOF0 Baseline DCT (Huffman)
     */
    public static final byte baselineDct = (byte)0xc0;

    /**
     * SOF1 Extended sequential DCT (Huffman).
     */
    public static final byte extendedSequentialDct = (byte)0xc1;

    /**
     * SOF2 Progressive DCT (Huffman).
     */
    public static final byte progressiveDct = (byte)0xc2;

    /**
     * SOF3 Sequential lossless.
     */
    public static final byte losslessHuffman = (byte)0xc3;

    /**
     * SOF4 marker.
     */
    public static final byte differentialSequentialDct = (byte)0xc4;

    /**
     * SOF5 marker.
     */
    public static final byte differentialProgressiveDct = (byte)0xc5;

    /**
     * SOF6 marker.
     */
    public static final byte differentialLosslessDct = (byte)0xc6;

    /**
     * SOF7 marker.
     */
    public static final byte differentialLosslessHuffman = (byte)0xc7;

    /**
     * SOF9 marker.
     */
    public static final byte extendedArithmeticDct = (byte)0xc9;

    /**
     * SOF10 marker.
     */
    public static final byte progressiveArithmeticDct = (byte)0xca;

    /**
     * SOF11 marker.
     */
    public static final byte losslessArithmetic = (byte)0xcb;

    /**
     * SOF13 marker.
     */
    public static final byte differentialSequentialArithmetic = (byte)0xcd;

    /**
     * SOF14 marker.
     */
    public static final byte differentialProgressiveArithmetic = (byte)0xce;

    /**
     * SOF15 marker.
     */
    public static final byte differentialLosslessArithmetic = (byte)0xcf;

    /**
     * SOF55 JPEG LS.
     */
    public static final byte jpegLs = (byte)0xf7;

    static
    {
        // Registration runs once, when the class is first initialized, so the names are available
        // only after some code has touched JpegFrameType.
        Enum.register(new FrameTypeRegistry());
    }

    private static final class FrameTypeRegistry extends Enum.SimpleEnum
    {
        FrameTypeRegistry()
        {
            // Byte.class tells the registry that the constants below are byte values.
            super(JpegFrameType.class, Byte.class);

            // Each name is tied to one constant, so looking up a marker byte such as 0xC0 gives
            // "SOF0".
            addConstant("SOF0", baselineDct);
            addConstant("SOF1", extendedSequentialDct);
            addConstant("SOF2", progressiveDct);
            addConstant("SOF3", losslessHuffman);
            // 0xC4 is also the byte that HuffmanTable.writeTables writes after 0xFF to start its
            // table segment.
            addConstant("SOF4", differentialSequentialDct);
            addConstant("SOF5", differentialProgressiveDct);
            addConstant("SOF6", differentialLosslessDct);
            addConstant("SOF7", differentialLosslessHuffman);
            addConstant("SOF9", extendedArithmeticDct);
            addConstant("SOF10", progressiveArithmeticDct);
            addConstant("SOF11", losslessArithmetic);
            addConstant("SOF13", differentialSequentialArithmetic);
            addConstant("SOF14", differentialProgressiveArithmetic);
            addConstant("SOF15", differentialLosslessArithmetic);
            addConstant("SOF55", jpegLs);
        }
    }
}
