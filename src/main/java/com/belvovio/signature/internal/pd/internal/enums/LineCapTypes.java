package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.c.a.pd.internal.lang.EnumBase;

/**
 * Specifies the different values for line caps.
 *
 */
public final class LineCapTypes extends EnumBase {

    //<!-- _this = class:value type:Integer -->  
    /**
     * <!-- \dn Specifies a flat line cap. -->
     */
    public static final int LINE_CAP_TYPE_FLAT = 0;
    /**
     * <!-- \dn Specifies a square line cap. -->
     */
    public static final int LINE_CAP_TYPE_SQUARE = 1;
    /**
     * <!-- \dn Specifies a round line cap. -->
     */
    public static final int LINE_CAP_TYPE_ROUND = 2;
    /**
     * <!-- \dn Specifies a triangular line cap. -->
     */
    public static final int LINE_CAP_TYPE_TRIANGLE = 3;
    /**
     * <!-- \dn Specifies no anchor. -->
     */
    public static final int LINE_CAP_TYPE_NO_ANCHOR = 0x10;
    /**
     * <!-- \dn Specifies a square anchor line cap. -->
     */
    public static final int LINE_CAP_TYPE_SQUARE_ANCHOR = 0x11;
    /**
     * <!-- \dn Specifies a round anchor line cap. -->
     */
    public static final int LINE_CAP_TYPE_ROUND_ANCHOR = 0x12;
    /**
     * <!-- \dn Specifies a diamond anchor line cap. -->
     */
    public static final int LINE_CAP_TYPE_DIAMOND_ANCHOR = 0x13;
    /**
     * <!-- \dn Specifies an arrow anchor line cap. -->
     */
    public static final int LINE_CAP_TYPE_ARROW_ANCHOR = 0x14;
    /**
     * <!-- \dn Specifies a mask used to check whether a line cap is an anchor
     * cap. -->
     */
    public static final int LINE_CAP_TYPE_ANCHOR_MASK = 0xF0;
    /**
     * <!-- \dn Specifies a custom line cap. -->
     */
    public static final int LINE_CAP_TYPE_CUSTOM = 0xff;

    private LineCapTypes() {
    }

    private static final class LineCapTypesLoader extends ConstantBinding {

        LineCapTypesLoader() {
            super(LineCapTypes.class, Integer.class);

            addConstant("LineCapTypeFlat", 0);
            addConstant("LineCapTypeSquare", 1);
            addConstant("LineCapTypeRound", 2);
            addConstant("LineCapTypeTriangle", 3);
            // Anchor caps start at 0x10, so their high nibble is non-zero, while the basic caps 0
            // to 3 have it clear. For example, 0x12 & 0xF0 is 0x10 and 0x02 & 0xF0 is 0.
            addConstant("LineCapTypeNoAnchor", 0x10);
            addConstant("LineCapTypeSquareAnchor", 0x11);
            addConstant("LineCapTypeRoundAnchor", 0x12);
            addConstant("LineCapTypeDiamondAnchor", 0x13);
            addConstant("LineCapTypeArrowAnchor", 0x14);
            // The mask itself is registered as a named value, so it can appear in name lookups
            // alongside real caps.
            addConstant("LineCapTypeAnchorMask", 0xF0);
            // Custom is 0xff, and 0xff & 0xF0 is 0xF0. The anchor mask test alone therefore does
            // not tell custom apart from the anchor caps, so 0xff has to be checked separately.
            addConstant("LineCapTypeCustom", 0xff);
        }
    }

    static {
        EnumBase.register(new LineCapTypesLoader());
    }

}
