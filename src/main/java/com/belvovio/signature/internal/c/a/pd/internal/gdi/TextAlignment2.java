/*
 * Holds text-alignment flag values as int constants, including aliases that share a value, and
 * registers all eleven names with EnumBase through a ConstantSet registrar, unlike the
 * ConstantBinding registrars beside it. The class also carries the ConstantsMarker annotation.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdi;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ConstantsMarker;

/**
 * Specifies text alignment.
 */
@ConstantsMarker
public final class TextAlignment2 extends EnumBase
{
    /**
     * NOUPDATECP, LEFT and TOP are all 0, the default of each flag group, so their presence cannot
     * be detected with a bit test.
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
     * HORIZONTAL and VERTICAL serve as masks for reading a combined value. For 27 (UPDATECP, RIGHT
     * and BASELINE), 27 & HORIZONTAL is 2, which is RIGHT, and 27 & VERTICAL is 24, which is
     * BASELINE. Compare the masked value rather than testing single bits, because CENTER (6)
     * contains RIGHT's bit and BASELINE (24) contains BOTTOM's.
     */
    public static final int HORIZONTAL = CENTER;
    public static final int VERTICAL = BASELINE;

    static 
    {
        EnumBase.register(new TextAlignmentRegistrar());
    }

    private TextAlignment2() {}

    private static final class TextAlignmentRegistrar extends ConstantSet {

        TextAlignmentRegistrar() {
            super(TextAlignment2.class, Integer.class);
            this.addConstant("Noupdatecp", TextAlignment2.NOUPDATECP);
            this.addConstant("Left", TextAlignment2.LEFT);
            this.addConstant("Top", TextAlignment2.TOP);
            this.addConstant("Updatecp", TextAlignment2.UPDATECP);
            this.addConstant("Right", TextAlignment2.RIGHT);
            this.addConstant("Center", TextAlignment2.CENTER);
            this.addConstant("Bottom", TextAlignment2.BOTTOM);
            this.addConstant("Baseline", TextAlignment2.BASELINE);
            this.addConstant("Rtlreading", TextAlignment2.RTLREADING);
            this.addConstant("Horizontal", TextAlignment2.HORIZONTAL);
            this.addConstant("Vertical", TextAlignment2.VERTICAL);
        }
    }
}
