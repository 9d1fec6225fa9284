package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.c.a.pd.internal.lang.EnumBase;

/**
 * <b>PenAlignment</b><br/><br/>
 * An Enum that specifies the pen alignment.<br/>
 */
public final class PenAlignments extends EnumBase {

    //<!-- _this = class:value type:Integer -->
    /**
     * <b>PenAlignmentCenter [0]</b><br/><br/>
     * <!-- \dn Specifies that the Pen centers itself over the theoretical line
     * being drawn. -->Specifies that the Pen centers itself over the
     * theoretical line being drawn.
     */
    public static final int PEN_ALIGNMENT_CENTER = 0;
    /**
     * <b>PenAlignmentInset [1]</b><br/><br/>
     * <!-- \dn Specifies that the pen is drawn inside the theoretical line
     * being drawn. -->Specifies that the pen is drawn inside the theoretical
     * line being drawn.<br/>
     */
    public static final int PEN_ALIGNMENT_INSET = 1;
    /**
     * <b>PenAlignmentLeft [2]</b><br/><br/>
     * <!-- \dn Specifies that the trailing edge of the pen is aligned with the
     * theoretical line. -->Specifies that the trailing edge of the pen is
     * aligned with the theoretical line.<br/>
     */
    public static final int PEN_ALIGNMENT_LEFT = 2;
    /**
     * <b>PenAlignmentOutset [3]</b><br/><br/>
     * <!-- \dn Specifies that the pen is drawn on the perimeter of the
     * theoretical line being drawn. -->Specifies that the pen is drawn on the
     * perimeter of the theoretical line being drawn.<br/>
     */
    public static final int PEN_ALIGNMENT_OUTSET = 3;
    /**
     * <b>PenAlignmentRight [4]</b><br/><br/>
     * <!-- \dn Specifies that the leading edge of the pen is aligned with the
     * theoretical line. -->Specifies that the leading edge of the pen is
     * aligned with the theoretical line<br/>
     */
    public static final int PEN_ALIGNMENT_RIGHT = 4;

    private PenAlignments() {
    }

    //<!-- Internal -->
    private static final class PenAlignmentsLoader extends ConstantBinding {

        /**
         * Alignments are plain values from 0 to 4, not bit flags. Combining them with | gives
         * another alignment: Inset (1) | Left (2) is 3, which is Outset.
         */
        PenAlignmentsLoader() {
            super(PenAlignments.class, Integer.class);

            // These literals repeat the field values, and a renumbered field must change here too.
            // Center is 0, so an int that was never assigned reads as Center.
            addConstant("PenAlignmentCenter", 0);
            addConstant("PenAlignmentInset", 1);
            addConstant("PenAlignmentLeft", 2);
            addConstant("PenAlignmentOutset", 3);
            addConstant("PenAlignmentRight", 4);
        }
    }

    static {
        EnumBase.register(new PenAlignmentsLoader());
    }

}
