/*
 * Gives the days of the week two forms that share the values 0 for Sunday through 6 for Saturday.
 * The int constants are used in code. The static block registers the same names and values with
 * the enum registry, so changing a value means changing it in both places.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.core.common.runtime.system.Enum;

public final class DayOfWeek extends Enum
{
    public static final int sunday = 0;
    public static final int monday = 1;
    public static final int tuesday = 2;
    public static final int wednesday = 3;
    public static final int thursday = 4;
    public static final int friday = 5;
    public static final int saturday = 6;

    static
    {
        register(new SimpleEnum(DayOfWeek.class, Integer.class)
        {
            {
                addConstant("Sunday", 0L);
                addConstant("Monday", 1L);
                addConstant("Tuesday", 2L);
                addConstant("Wednesday", 3L);
                addConstant("Thursday", 4L);
                addConstant("Friday", 5L);
                addConstant("Saturday", 6L);
            }
        });
    }
}
