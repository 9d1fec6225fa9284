/*
 * Holds the PANOSE arm-style codes as byte fields and registers them under PAN_-prefixed names
 * with a Byte value type when the class loads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class PanoseArmStyle extends EnumBase {
    /**
     * ANY (0) and NO_FIT (1) come first, and the arm styles run from 2 to 11 without gaps. Every
     * value fits in a signed byte, whose maximum is 127.
     */
    public static final byte ANY = 0;
    public static final byte NO_FIT = 1;
    public static final byte STRAIGHT_ARMS_HORZ = 2;
    public static final byte STRAIGHT_ARMS_WEDGE = 3;
    public static final byte STRAIGHT_ARMS_VERT = 4;
    public static final byte STRAIGHT_ARMS_SINGLE_SERIF = 5;
    public static final byte STRAIGHT_ARMS_DOUBLE_SERIF = 6;
    public static final byte BENT_ARMS_HORZ = 7;
    public static final byte BENT_ARMS_WEDGE = 8;
    public static final byte BENT_ARMS_VERT = 9;
    public static final byte BENT_ARMS_SINGLE_SERIF = 10;
    public static final byte BENT_ARMS_DOUBLE_SERIF = 11;

    private PanoseArmStyle () {
    }

    static {
        register(new PanoseArmStyleConstants());
    }

    private static final class PanoseArmStyleConstants extends ConstantBinding {
        PanoseArmStyleConstants() {
            // Byte.class matches the byte-typed fields. Unlike the int and long classes, these
            // constants are passed as int literals, not long ones.
            super(PanoseArmStyle.class, Byte.class);
            // PAN_ANY and PAN_NO_FIT are registered with the same values by each Panose class.
            // These two names therefore map to 0 and 1 in every such class and do not on their own
            // identify which class a value belongs to.
            addConstant("PAN_ANY", 0);
            addConstant("PAN_NO_FIT", 1);
            addConstant("PAN_STRAIGHT_ARMS_HORZ", 2);
            addConstant("PAN_STRAIGHT_ARMS_WEDGE", 3);
            addConstant("PAN_STRAIGHT_ARMS_VERT", 4);
            addConstant("PAN_STRAIGHT_ARMS_SINGLE_SERIF", 5);
            addConstant("PAN_STRAIGHT_ARMS_DOUBLE_SERIF", 6);
            addConstant("PAN_BENT_ARMS_HORZ", 7);
            addConstant("PAN_BENT_ARMS_WEDGE", 8);
            addConstant("PAN_BENT_ARMS_VERT", 9);
            addConstant("PAN_BENT_ARMS_SINGLE_SERIF", 10);
            addConstant("PAN_BENT_ARMS_DOUBLE_SERIF", 11);
        }
    }
};
