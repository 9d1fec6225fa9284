/*
 * Holds integer codes 0 to 5 for string trimming modes. The static initializer copies each name
 * and value into a SimpleEnum registrar and passes it to Enum.register.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfPlusStringTrimming extends Enum {
    public static final int StringTrimmingNone = 0;
    public static final int StringTrimmingCharacter = 1;
    public static final int StringTrimmingWord = 2;
    public static final int StringTrimmingEllipsisCharacter = 3;
    public static final int StringTrimmingEllipsisWord = 4;
    public static final int StringTrimmingEllipsisPath = 5;

    private EmfPlusStringTrimming() {
    }

    static {
        // This runs once, when the class is initialized. Code that only reads the inlined int
        // constants never causes that initialization.
        Enum.register(new StringTrimmingRegistrar());
    }

    private static final class StringTrimmingRegistrar extends SimpleEnum {
        StringTrimmingRegistrar() {
            super(EmfPlusStringTrimming.class, Integer.class);
            addConstant("StringTrimmingNone", 0L);
            addConstant("StringTrimmingCharacter", 1L);
            addConstant("StringTrimmingWord", 2L);
            addConstant("StringTrimmingEllipsisCharacter", 3L);
            addConstant("StringTrimmingEllipsisWord", 4L);
            addConstant("StringTrimmingEllipsisPath", 5L);
        }
    }

}
