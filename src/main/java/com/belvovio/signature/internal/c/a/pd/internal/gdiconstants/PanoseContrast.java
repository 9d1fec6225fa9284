/*
 * Holds the PANOSE contrast codes as byte fields and registers them under PAN_-prefixed names with
 * a Byte value type when the class loads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class PanoseContrast extends EnumBase {
    /**
     * The codes are 0 to 9 with no gaps: 0 and 1 are the shared ANY and NO_FIT codes, and the
     * contrast levels rise from NONE at 2 to VERY_HIGH at 9.
     */
    public static final byte ANY = 0;
    public static final byte NO_FIT = 1;
    public static final byte CONTRAST_NONE = 2;
    public static final byte CONTRAST_VERY_LOW = 3;
    public static final byte CONTRAST_LOW = 4;
    public static final byte CONTRAST_MEDIUM_LOW = 5;
    public static final byte CONTRAST_MEDIUM = 6;
    public static final byte CONTRAST_MEDIUM_HIGH = 7;
    public static final byte CONTRAST_HIGH = 8;
    public static final byte CONTRAST_VERY_HIGH = 9;

    private PanoseContrast () {
    }

    static {
        register(new PanoseContrastConstants());
    }

    private static final class PanoseContrastConstants extends ConstantBinding {
        PanoseContrastConstants() {
            // Each registered name is PAN_ plus the field name, with the same value as that field,
            // so the two lists must stay in step when a code is added.
            super(PanoseContrast.class, Byte.class);
            addConstant("PAN_ANY", 0);
            addConstant("PAN_NO_FIT", 1);
            addConstant("PAN_CONTRAST_NONE", 2);
            addConstant("PAN_CONTRAST_VERY_LOW", 3);
            addConstant("PAN_CONTRAST_LOW", 4);
            addConstant("PAN_CONTRAST_MEDIUM_LOW", 5);
            addConstant("PAN_CONTRAST_MEDIUM", 6);
            addConstant("PAN_CONTRAST_MEDIUM_HIGH", 7);
            addConstant("PAN_CONTRAST_HIGH", 8);
            addConstant("PAN_CONTRAST_VERY_HIGH", 9);
        }
    }
};
