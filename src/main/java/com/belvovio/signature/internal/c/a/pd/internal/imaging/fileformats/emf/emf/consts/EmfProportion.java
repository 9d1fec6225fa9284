package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

/**
 * Specifies the proportional distance between the left and right sides of character glyphs.
 */
public final class EmfProportion extends Enum {
    /**
     * Matches any value.
     */
    public static final byte PAN_ANY = 0x0;
    /**
     * No fit.
     */
    public static final byte PAN_NO_FIT = 0x1;
    /**
     * Old Style: Old style proportions.
     */
    public static final byte PAN_PROP_OLD_STYLE = 0x2;
    /**
     * Modern: Modern proportions.
     */
    public static final byte PAN_PROP_MODERN = 0x3;
    /**
     * Even Width: Letters of nearly even width.
     */
    public static final byte PAN_PROP_EVEN_WIDTH = 0x4;
    /**
     * Expanded: Letters of a wider proportion relative to height.
     */
    public static final byte PAN_PROP_EXPANDED = 0x5;
    /**
     * Condensed: Letters of a reduced proportion relative to height.
     */
    public static final byte PAN_PROP_CONDENSED = 0x6;
    /**
     * Very Expanded: Letters of a much wider proportion relative to height.
     */
    public static final byte PAN_PROP_VERY_EXPANDED = 0x7;
    /**
     * Very Condensed: Letters of a much reduced proportion relative to height.
     */
    public static final byte PAN_PROP_VERY_CONDENSED = 0x8;
    /**
     * Monospaced: All letters are of the same width.
     */
    public static final byte PAN_PROP_MONOSPACED = 0x9;

    static {
        Enum.register(new ProportionValues());
    }

    private EmfProportion() {
    }


    private static final class ProportionValues extends SimpleEnum {
        ProportionValues() {
            // Registered with Byte.class to match the byte fields; 0x0 to 0x9 fit without
            // wrapping.
            super(EmfProportion.class, Byte.class);

            // PAN_ANY 0x0 and PAN_NO_FIT 0x1 share their numbers with the other PANOSE types in
            // this package, so keep them unchanged.
            lf("PAN_ANY", (long) 0x0);
            lf("PAN_NO_FIT", (long) 0x1);
            lf("PAN_PROP_OLD_STYLE", (long) 0x2);
            lf("PAN_PROP_MODERN", (long) 0x3);
            lf("PAN_PROP_EVEN_WIDTH", (long) 0x4);
            lf("PAN_PROP_EXPANDED", (long) 0x5);
            lf("PAN_PROP_CONDENSED", (long) 0x6);
            lf("PAN_PROP_VERY_EXPANDED", (long) 0x7);
            lf("PAN_PROP_VERY_CONDENSED", (long) 0x8);
            // PAN_PROP_MONOSPACED is the only value that states all letters share one width. The
            // values 0x5 to 0x8 pair up as expanded and condensed at two strengths.
            lf("PAN_PROP_MONOSPACED", (long) 0x9);
        }
    }

}
