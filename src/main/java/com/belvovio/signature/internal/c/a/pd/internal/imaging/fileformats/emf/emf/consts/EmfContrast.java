/*
 * Ten byte-valued contrast codes, from 0 to 9, are registered with Enum through a SimpleEnum
 * registrar typed Byte when the class initializes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfContrast extends Enum {
    /**
     * PAN_ANY and PAN_NO_FIT carry the same names and values, 0 and 1, as in EmfArmStyle and
     * EmfFamilyType, but each class declares and registers its own copy.
     */
    public static final byte PAN_ANY = 0;
    public static final byte PAN_NO_FIT = 1;
    public static final byte PAN_CONTRAST_NONE = 2;
    public static final byte PAN_CONTRAST_VERY_LOW = 3;
    public static final byte PAN_CONTRAST_LOW = 4;
    public static final byte PAN_CONTRAST_MEDIUM_LOW = 5;
    public static final byte PAN_CONTRAST_MEDIUM = 6;
    public static final byte PAN_CONTRAST_MEDIUM_HIGH = 7;
    public static final byte PAN_CONTRAST_HIGH = 8;
    public static final byte PAN_CONTRAST_VERY_HIGH = 9;

    static {
        register(new Registrar());
    }

    private EmfContrast() {
    }

    private static final class Registrar extends Enum.SimpleEnum {
        /**
         * Byte.class must hold every value added below. The largest here is 9.
         */
        Registrar() {
            super(EmfContrast.class, Byte.class);
            add("PAN_ANY", 0L);
            add("PAN_NO_FIT", 1L);
            add("PAN_CONTRAST_NONE", 2L);
            add("PAN_CONTRAST_VERY_LOW", 3L);
            add("PAN_CONTRAST_LOW", 4L);
            add("PAN_CONTRAST_MEDIUM_LOW", 5L);
            add("PAN_CONTRAST_MEDIUM", 6L);
            add("PAN_CONTRAST_MEDIUM_HIGH", 7L);
            add("PAN_CONTRAST_HIGH", 8L);
            add("PAN_CONTRAST_VERY_HIGH", 9L);
        }
    }
}
