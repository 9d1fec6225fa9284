package com.belvovio.signature.internal.c.a.pd.internal.gdi;

import com.belvovio.signature.internal.components.bundled.pd.internal.enums.EnumBase;

/**
 * <p>Specifies a raster-operation code. These codes define how the color data of the pen is to be combined with the color data of the destination to achieve the final color.</p>
 */
public final class RasterOperation extends EnumBase {
    
    /**
     * No instance is ever created; only the static codes are used.
     */
    private RasterOperation() {
    }
    
    static {
        register(new RasterOperationDescriptor());
    }

    /**
     * The pixel is always 0.
     */
    public static final int BLACK = 0x00000001;
    /**
     * The pixel is the inverse of the dstpen | srcpen colors.
     */
    public static final int NOTMERGEPEN = 0x00000002;
    /**
     * The pixel is a combination of the colors common to the destination and the inverse of the pen.
     */
    public static final int MASKNOTPEN = 0x00000003;
    /**
     * The pixel is the inverse of the srcpen color.
     */
    public static final int NOTCOPYPEN = 0x00000004;
    /**
     * The pixel is a combination of the colors common to the pen and the inverse of the destination.
     */
    public static final int MASKPENNOT = 0x00000005;
    /**
     * <p>The pixel is the inverse of the destination.</p>
     */
    public static final int NOT = 0x00000006;
    /**
     * The pixel is a combination of the colors in the pen and in the destination but not in both.
     */
    public static final int XORPEN = 0x00000007;
    /**
     * <p>The pixel is the inverse of the colors common to the destination and the pen.</p>
     */
    public static final int NOTMASKPEN = 0x00000008;
    /**
     * <p>The pixel is a combination of the colors common to both the destination and pen.</p>
     */
    public static final int MASKPEN = 0x00000009;
    /**
     * <p>The pixel is the inverse of ( dstcolor XOR srccolor).</p>
     */
    public static final int NOTXORPEN = 0x0000000A;

    /**
     * Each code minus one, written as four bits, gives the result for the pen/destination pairs
     * 11, 10, 01, 00. For example, COPYPEN 0x0D gives 1100 and NOT 0x06 gives 0101. NOP 0x0B gives
     * 1010, which keeps the destination unchanged.
     */
    public static final int NOP = 0x0000000B;
    /**
     * The pixel is a combination of the destination color and the inverse of the pen color.
     */
    public static final int MERGENOTPEN = 0x0000000C;
    /**
     * The pixel is the srcpen.
     */
    public static final int COPYPEN = 0x0000000D;
    /**
     * The pixel is a combination of the pen color and the inverse of the destination color.
     */
    public static final int MERGEPENNOT = 0x0000000E;
    /**
     * The pixel is a combination of the srcpen and dstcolors.
     */
    public static final int MERGEPEN = 0x0000000F;
    /**
     * The pixel is always 1.
     */
    public static final int WHITE = 0x00000010;

    /**
     * A descriptor class holding all Raster-Operation codes.
     */
    private static final class RasterOperationDescriptor extends ConstantBinding {
        /**
         * Initializes a new instance of the descriptor.
         */
        RasterOperationDescriptor() {
            super(RasterOperation.class, Integer.class);
            // Codes run without gaps from 1 (BLACK) to 16 (WHITE). No code is zero, so an int
            // field that was never set matches none of them.
            addConstant("Black", (int)BLACK);
            addConstant("Notmergepen", (int)NOTMERGEPEN);
            addConstant("Masknotpen", (int)MASKNOTPEN);
            addConstant("Notcopypen", (int)NOTCOPYPEN);
            addConstant("Maskpennot", (int)MASKPENNOT);
            addConstant("Not", (int)NOT);
            addConstant("Xorpen", (int)XORPEN);
            addConstant("Notmaskpen", (int)NOTMASKPEN);
            addConstant("Maskpen", (int)MASKPEN);
            addConstant("Notxorpen", (int)NOTXORPEN);
            addConstant("Nop", (int)NOP);
            addConstant("Mergenotpen", (int)MERGENOTPEN);
            addConstant("Copypen", (int)COPYPEN);
            addConstant("Mergepennot", (int)MERGEPENNOT);
            addConstant("Mergepen", (int)MERGEPEN);
            addConstant("White", (int)WHITE);
        }
    }
}
