package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

/**
 * Specifies hatch styles supported by EMF format.
 */
public final class EmfHatchStyle extends Enum {
    /**
     * Specifies horizontal hatch lines.
     */
    public static final int HS_HORIZONTAL = 0x0;
    /**
     * Specifies vertical hatch lines.
     */
    public static final int HS_VERTICAL = 0x1;
    /**
     * Specifies hatch lines with a downward slope.
     */
    public static final int HS_FDIAGONAL = 0x2;
    /**
     * Specifies hatch lines with an upward slope.
     */
    public static final int HS_BDIAGONAL = 0x3;
    /**
     * Specifies horizontal and vertical hatch lines.
     */
    public static final int HS_CROSS = 0x4;
    /**
     * Specifies diagonal hatch lines in both directions.
     */
    public static final int HS_DIAGCROSS = 0x5;
    /**
     * Specifies a solid color fill instead of a pattern.
     */
    public static final int HS_SOLIDCLR = 0x6;
    /**
     * Specifies a dithered color fill instead of a pattern.
     */
    public static final int HS_DITHEREDCLR = 0x7;
    /**
     * Specifies a fill that consists of the current text color.
     */
    public static final int HS_SOLIDTEXTCLR = 0x8;
    /**
     * Specifies a fill that consists of a dithered approximation of the current text color.
     */
    public static final int HS_DITHEREDTEXTCLR = 0x9;
    /**
     * Specifies a fill that consists of the current background color.
     */
    public static final int HS_SOLIDBKCLR = 0xA;
    /**
     * Specifies a fill that consists of a dithered approximation of the current background color.
     */
    public static final int HS_DITHEREDBKCLR = 0xB;


    static {
        // Registers the name and value table for this type with Enum. Using a constant such as
        // HS_CROSS does not run this block, because int constants are inlined at compile time; it
        // runs only when the class itself is initialized.
        Enum.register(new HatchStyleValues());
    }

    /**
     * Private, so the type is never instantiated; it only holds constants.
     */
    private EmfHatchStyle() {
    }


    private static final class HatchStyleValues extends SimpleEnum {
        HatchStyleValues() {
            super(EmfHatchStyle.class, Integer.class);

            // Each entry must repeat the name and number of a public constant above. The values
            // run without gaps from 0x0 to 0xB, and 0x6 to 0xB select fills rather than line
            // patterns.
            lf("HS_HORIZONTAL", (long) 0x0);
            lf("HS_VERTICAL", (long) 0x1);
            lf("HS_FDIAGONAL", (long) 0x2);
            lf("HS_BDIAGONAL", (long) 0x3);
            lf("HS_CROSS", (long) 0x4);
            lf("HS_DIAGCROSS", (long) 0x5);
            lf("HS_SOLIDCLR", (long) 0x6);
            lf("HS_DITHEREDCLR", (long) 0x7);
            lf("HS_SOLIDTEXTCLR", (long) 0x8);
            lf("HS_DITHEREDTEXTCLR", (long) 0x9);
            lf("HS_SOLIDBKCLR", (long) 0xA);
            lf("HS_DITHEREDBKCLR", (long) 0xB);
        }
    }

}
