/*
 * Text alignment values built to combine as bit flags, registered in the static block through a
 * ConstantSet rather than the ConstantBinding the sibling code sets use.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing9;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ConstantsMarker;
import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 Specifies the drawing alignment of text.
 */
@ConstantsMarker
public final class TextAlignment extends EnumBase {
    /**
     * NOUPDATECP, LEFT and TOP all equal 0, so a value of 0 means all three at once, and none of
     * them can be detected with a bit mask.
     */
    public static final int NOUPDATECP = 0;

    public static final int LEFT = 0;
    public static final int TOP = 0;
    public static final int UPDATECP = 1;
    public static final int RIGHT = 2;
    public static final int CENTER = 6;
    public static final int BOTTOM = 8;
    public static final int BASELINE = 24;
    public static final int RTLREADING = 256;
    /**
     * HORIZONTAL is 0|2|6 = 6, the same as CENTER, and VERTICAL is 0|8|24 = 24, the same as
     * BASELINE; for RIGHT|BOTTOM = 10, masking with 6 gives 2 and masking with 24 gives 8.
     */
    public static final int HORIZONTAL = LEFT | RIGHT | CENTER;
    public static final int VERTICAL = TOP | BOTTOM | BASELINE;

    private TextAlignment() {
    }

    private static final class TextAlignmentInfo extends ConstantSet {
        TextAlignmentInfo() {
            super(TextAlignment.class, Integer.class);
            addConstant("Noupdatecp", TextAlignment.NOUPDATECP);
            addConstant("Left", TextAlignment.LEFT);
            addConstant("Top", TextAlignment.TOP);
            addConstant("Updatecp", TextAlignment.UPDATECP);
            addConstant("Right", TextAlignment.RIGHT);
            addConstant("Center", TextAlignment.CENTER);
            addConstant("Bottom", TextAlignment.BOTTOM);
            addConstant("Baseline", TextAlignment.BASELINE);
            addConstant("Rtlreading", TextAlignment.RTLREADING);
            addConstant("Horizontal", TextAlignment.HORIZONTAL);
            addConstant("Vertical", TextAlignment.VERTICAL);
        }
    }

    static {
        register(new TextAlignmentInfo());
    }
}
