/*
 * Twelve byte-valued arm-style codes, numbered 0 through 11, are registered with Enum by name and
 * value through a SimpleEnum registrar typed Byte when the class initializes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfArmStyle extends Enum {
    public static final byte PAN_ANY = 0;
    public static final byte PAN_NO_FIT = 1;
    public static final byte PAN_STRAIGHT_ARMS_HORZ = 2;
    public static final byte PAN_STRAIGHT_ARMS_WEDGE = 3;
    public static final byte PAN_STRAIGHT_ARMS_VERT = 4;
    public static final byte PAN_STRAIGHT_ARMS_SINGLE_SERIF = 5;
    public static final byte PAN_STRAIGHT_ARMS_DOUBLE_SERIF = 6;
    public static final byte PAN_BENT_ARMS_HORZ = 7;
    public static final byte PAN_BENT_ARMS_WEDGE = 8;
    public static final byte PAN_BENT_ARMS_VERT = 9;
    public static final byte PAN_BENT_ARMS_SINGLE_SERIF = 10;
    public static final byte PAN_BENT_ARMS_DOUBLE_SERIF = 11;

    static {
        register(new Registrar());
    }

    /**
     * The constructor is private, so the class serves only as a holder of constants and is never
     * instantiated.
     */
    private EmfArmStyle() {
    }

    /**
     * Each add must repeat a constant's name and value. A constant declared above with no matching
     * add here is missing from the registered set. Values are passed as long, and all of them fit
     * in a byte.
     */
    private static final class Registrar extends Enum.SimpleEnum {
        Registrar() {
            super(EmfArmStyle.class, Byte.class);
            add("PAN_ANY", 0L);
            add("PAN_NO_FIT", 1L);
            add("PAN_STRAIGHT_ARMS_HORZ", 2L);
            add("PAN_STRAIGHT_ARMS_WEDGE", 3L);
            add("PAN_STRAIGHT_ARMS_VERT", 4L);
            add("PAN_STRAIGHT_ARMS_SINGLE_SERIF", 5L);
            add("PAN_STRAIGHT_ARMS_DOUBLE_SERIF", 6L);
            add("PAN_BENT_ARMS_HORZ", 7L);
            add("PAN_BENT_ARMS_WEDGE", 8L);
            add("PAN_BENT_ARMS_VERT", 9L);
            add("PAN_BENT_ARMS_SINGLE_SERIF", 10L);
            add("PAN_BENT_ARMS_DOUBLE_SERIF", 11L);
        }
    }
}
