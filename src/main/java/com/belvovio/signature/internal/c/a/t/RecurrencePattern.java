/*
 * Defines recurrence frequencies as the bit values 1, 4, 8 and 16 and registers them with
 * EnumTypeBase as a flag entry when the class loads.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.api.tasks.private_.ms.System.EnumTypeBase;

/**
 * Содержит величины для частоты событий в проекте
 */
public final class RecurrencePattern extends EnumTypeBase {
    /**
     * Повтор задачи ежедневно.
     */
    public static final int Daily = 1;
    /**
     * Задача повторяется каждую неделю.
     */
    public static final int Weekly = 4;
    /**
     * Задача повторяется ежемесячно
     */
    public static final int Monthly = 8;
    /**
     * Задача повторяется ежегодно
     */
    public static final int Yearly = 16;

    static {
        // The values are distinct powers of two, so an OR of them keeps each bit separable: Weekly
        // | Monthly = 12 = 4 + 8.
        EnumTypeBase.register(new EnumTypeBase.FlagEntry(RecurrencePattern.class, Integer.class) {
            {
                addValue(StringDecoder.decode(new byte[]{}), 1L);
                addValue(StringDecoder.decode(new byte[]{}), 4L);
                addValue(StringDecoder.decode(new byte[]{}), 8L);
                addValue(StringDecoder.decode(new byte[]{}),
                        16L);
            }
        });
    }

    /**
     * A private constructor keeps the class a holder of constants.
     */
    private RecurrencePattern() {
    }

}
