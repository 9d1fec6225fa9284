/*
 * Six byte-valued family-type codes, from 0 to 5, are registered with Enum through a SimpleEnum
 * registrar typed Byte during class initialization.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfFamilyType extends Enum {
    public static final byte PAN_ANY = 0;
    public static final byte PAN_NO_FIT = 1;
    public static final byte PAN_FAMILY_TEXT_DISPLAY = 2;
    public static final byte PAN_FAMILY_SCRIPT = 3;
    public static final byte PAN_FAMILY_DECORATIVE = 4;
    public static final byte PAN_FAMILY_PICTORIAL = 5;

    static {
        register(new Registrar());
    }

    private EmfFamilyType() {
    }

    private static final class Registrar extends Enum.SimpleEnum {
        Registrar() {
            // The registered names and values repeat the constants above one for one. Adding a
            // code means adding both the field and an add call here.
            super(EmfFamilyType.class, Byte.class);
            add("PAN_ANY", 0L);
            add("PAN_NO_FIT", 1L);
            add("PAN_FAMILY_TEXT_DISPLAY", 2L);
            add("PAN_FAMILY_SCRIPT", 3L);
            add("PAN_FAMILY_DECORATIVE", 4L);
            add("PAN_FAMILY_PICTORIAL", 5L);
        }
    }
}
