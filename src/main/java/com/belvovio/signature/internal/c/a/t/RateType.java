/*
 * Defines the integer codes for which rate a task uses and registers each code with EnumTypeBase
 * in a static block when the class loads.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.api.tasks.private_.ms.System.EnumTypeBase;

/**
 * Содержит значения того, какая тарифная ставка используется в задаче.
 */
public final class RateType extends EnumTypeBase {
    /**
     * Тариф не определён.
     */
    public static final int Undefined = -1;
    public static final int A = 0;
    public static final int B = 1;
    public static final int C = 2;
    public static final int D = 3;
    public static final int E = 4;

    static {
        // The registered values mirror the constants above, including -1 for Undefined, so a
        // constant changed without its addValue here would leave the two out of step.
        EnumTypeBase.register(new EnumTypeBase.EnumEntry(RateType.class, Integer.class) {
            {
                addValue(StringDecoder.decode(new byte[]{}), -1L);
                addValue(StringDecoder.decode(new byte[]{}), 0L);
                addValue(StringDecoder.decode(new byte[]{}), 1L);
                addValue(StringDecoder.decode(new byte[]{}), 2L);
                addValue(StringDecoder.decode(new byte[]{}), 3L);
                addValue(StringDecoder.decode(new byte[]{}), 4L);
            }
        });
    }

    /**
     * A private constructor keeps the class a holder of constants that outside code cannot
     * instantiate.
     */
    private RateType() {
    }

}
