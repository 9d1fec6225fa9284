package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.api.tasks.private_.ms.System.EnumTypeBase;

/**
 * Содержит значения шкалы измерения тарифной ставки.
 */
public final class RateScaleType extends EnumTypeBase {
    /**
     * Шкала измерения не определена.
     */
    public static final int Undefined = 0;
    /**
     * Время измеряется в минутах.
     */
    public static final int Minute = 1;
    /**
     * Время измеряется в часах.
     */
    public static final int Hour = 2;
    /**
     * Время измеряется в днях.
     */
    public static final int Day = 3;
    /**
     * Время измеряется в неделях.
     */
    public static final int Week = 4;
    /**
     * Время измеряется в месяцах.
     */
    public static final int Month = 5;
    /**
     * Время измеряется в четвертях года.
     */
    public static final int Quarter = 6;
    /**
     * Время измеряется в годах.
     */
    public static final int Year = 7;

    static {
        EnumTypeBase.register(new EnumTypeBase.EnumEntry(RateScaleType.class, Integer.class) {
            {
                addValue(StringDecoder.decode(new byte[]{}), 0L);
                addValue(StringDecoder.decode(new byte[]{}),
                        1L);
                addValue(StringDecoder.decode(new byte[]{}),
                        2L);
                addValue(StringDecoder.decode(new byte[]{}),
                        3L);
                addValue(StringDecoder.decode(new byte[]{}), 4L);
                addValue(StringDecoder.decode(new byte[]{}), 5L);
                addValue(StringDecoder.decode(new byte[]{}), 6L);
                addValue(StringDecoder.decode(new byte[]{}), 7L);
            }
        });
    }

    private RateScaleType() {
    }

}
