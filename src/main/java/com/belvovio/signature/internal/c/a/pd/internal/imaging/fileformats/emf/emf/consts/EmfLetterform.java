package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

/**
 * Specifies the values of the letter form of the vertical stems of glyphs.
 */
public final class EmfLetterform extends Enum {
    /**
     * Matches any value.
     */
    public static final byte PAN_ANY = 0x0;
    /**
     * No fit.
     */
    public static final byte PAN_NO_FIT = 0x1;
    /**
     * Normal Contact: Stems Contact glyph body; normal design.
     */
    public static final byte PAN_LETT_NORMAL_CONTACT = 0x2;
    /**
     * Normal Weighted: Weighted stems; normal design.
     */
    public static final byte PAN_LETT_NORMAL_WEIGHTED = 0x3;
    /**
     * Normal Boxed: Bounding box constraint; normal design.
     */
    public static final byte PAN_LETT_NORMAL_BOXED = 0x4;
    /**
     * Normal Flattened: Flattened arms and stems; normal design.
     */
    public static final byte PAN_LETT_NORMAL_FLATTENED = 0x5;
    /**
     * Normal Rounded: Round arms and stems; normal design.
     */
    public static final byte PAN_LETT_NORMAL_ROUNDED = 0x6;
    /**
     * Normal Off Center: No stress in curved stems; normal design.
     */
    public static final byte PAN_LETT_NORMAL_OFF_CENTER = 0x7;
    /**
     * Normal Square: Stems square; normal design.
     */
    public static final byte PAN_LETT_NORMAL_SQUARE = 0x8;
    /**
     * Oblique Contact: Stems touch body; oblique design.
     */
    public static final byte PAN_LETT_OBLIQUE_CONTACT = 0x9;
    /**
     * Oblique Weighted: Weighted stems; oblique design.
     */
    public static final byte PAN_LETT_OBLIQUE_WEIGHTED = 0xA;
    /**
     * Oblique Boxed: Bounding box constraint; oblique design.
     */
    public static final byte PAN_LETT_OBLIQUE_BOXED = 0xB;
    /**
     * Oblique Flattened: Flattened arms and stems; oblique design.
     */
    public static final byte PAN_LETT_OBLIQUE_FLATTENED = 0xC;
    /**
     * Oblique Rounded: Round arms and stems; oblique design.
     */
    public static final byte PAN_LETT_OBLIQUE_ROUNDED = 0xD;
    /**
     * Oblique Off Center: No stress in curved stems; oblique design.
     */
    public static final byte PAN_LETT_OBLIQUE_OFF_CENTER = 0xE;
    /**
     * Oblique Square: Stems square; oblique design.
     */
    public static final byte PAN_LETT_OBLIQUE_SQUARE = 0xF;

    static {
        Enum.register(new LetterformValues());
    }

    /**
     * Private, so the type only holds constants.
     */
    private EmfLetterform() {
    }


    private static final class LetterformValues extends SimpleEnum {
        LetterformValues() {
            // Registered with Byte.class to match the byte fields. Every value here, 0x0 to 0xF,
            // fits in a signed byte without wrapping.
            super(EmfLetterform.class, Byte.class);

            // PAN_ANY and PAN_NO_FIT carry 0x0 and 0x1 here, as they do in EmfMidLine and
            // EmfProportion, so 0 and 1 mean the same in each of these types.
            lf("PAN_ANY", (long) 0x0);
            lf("PAN_NO_FIT", (long) 0x1);
            lf("PAN_LETT_NORMAL_CONTACT", (long) 0x2);
            lf("PAN_LETT_NORMAL_WEIGHTED", (long) 0x3);
            lf("PAN_LETT_NORMAL_BOXED", (long) 0x4);
            lf("PAN_LETT_NORMAL_FLATTENED", (long) 0x5);
            lf("PAN_LETT_NORMAL_ROUNDED", (long) 0x6);
            lf("PAN_LETT_NORMAL_OFF_CENTER", (long) 0x7);
            lf("PAN_LETT_NORMAL_SQUARE", (long) 0x8);
            // Values 0x2 to 0x8 are the normal designs and 0x9 to 0xF the oblique ones, in the
            // same order. A normal value plus 7 gives its oblique twin: PAN_LETT_NORMAL_BOXED 0x4
            // + 7 = 0xB, which is PAN_LETT_OBLIQUE_BOXED. Keep both halves in step when editing.
            lf("PAN_LETT_OBLIQUE_CONTACT", (long) 0x9);
            lf("PAN_LETT_OBLIQUE_WEIGHTED", (long) 0xA);
            lf("PAN_LETT_OBLIQUE_BOXED", (long) 0xB);
            lf("PAN_LETT_OBLIQUE_FLATTENED", (long) 0xC);
            lf("PAN_LETT_OBLIQUE_ROUNDED", (long) 0xD);
            lf("PAN_LETT_OBLIQUE_OFF_CENTER", (long) 0xE);
            lf("PAN_LETT_OBLIQUE_SQUARE", (long) 0xF);
        }
    }

}
