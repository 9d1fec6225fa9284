/*
 * Defines three integer I/O modes and registers each name with its value through EnumBase; the
 * numbering matches the mode argument GuardedStream takes.
 */
package com.belvovio.signature.internal.imaging.common.core.internal.streams;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class IoMode extends EnumBase {
    public static final int None = 0;
    public static final int Input = 1;
    public static final int Output = 2;

    /**
     * The private constructor leaves the class as a holder of constants only.
     */
    private IoMode() {
    }

    static {
        EnumBase.register(new EnumBase.ValueEnumInfo(IoMode.class, Integer.class) {
            {
                addConstant("None", 0L);
                addConstant("Input", 1L);
                addConstant("Output", 2L);
            }
        });
    }
}
