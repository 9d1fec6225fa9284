/*
 * Holds the PANOSE family codes, 0 to 5, as byte fields and registers them under PAN_-prefixed
 * names with a Byte value type when the class loads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class PanoseFamily extends EnumBase {
    public static final byte ANY = 0;
    public static final byte NO_FIT = 1;
    public static final byte FAMILY_TEXT_DISPLAY = 2;
    public static final byte FAMILY_SCRIPT = 3;
    public static final byte FAMILY_DECORATIVE = 4;
    public static final byte FAMILY_PICTORIAL = 5;

    private PanoseFamily () {
    }

    static {
        register(new PanoseFamilyConstants());
    }

    private static final class PanoseFamilyConstants extends ConstantBinding {
        PanoseFamilyConstants() {
            super(PanoseFamily.class, Byte.class);
            // As in the other Panose classes, 0 and 1 are registered as PAN_ANY and PAN_NO_FIT,
            // and the families start at 2.
            addConstant("PAN_ANY", 0);
            addConstant("PAN_NO_FIT", 1);
            addConstant("PAN_FAMILY_TEXT_DISPLAY", 2);
            addConstant("PAN_FAMILY_SCRIPT", 3);
            addConstant("PAN_FAMILY_DECORATIVE", 4);
            addConstant("PAN_FAMILY_PICTORIAL", 5);
        }
    }
};
