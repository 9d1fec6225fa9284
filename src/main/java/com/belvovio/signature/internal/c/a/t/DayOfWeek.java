/*
 * Declares the seven days of the week as int constants, Sunday = 0 through Saturday = 6, rather
 * than as a Java enum. A static block registers the same seven numeric values with EnumBase, so
 * the shared enum helpers can look them up by number.
 */
package com.belvovio.signature.internal.c.a.t;

/**
 Specifies the days of the week.
*/
public final class DayOfWeek extends com.belvovio.signature.internal.core.project.model.private_.ms.System.EnumBase
{
    /**
     Indicates Sunday.
    */
    public static final int Sunday = 0;
    /**
     Indicates Monday.
    */
    public static final int Monday = 1;
    /**
     Indicates Tuesday.
    */
    public static final int Tuesday = 2;
    /**
     Indicates Wednesday.
    */
    public static final int Wednesday = 3;
    /**
     Indicates Thursday.
    */
    public static final int Thursday = 4;
    /**
     Indicates Friday.
    */
    public static final int Friday = 5;
    /**
     Indicates Saturday.
    */
    public static final int Saturday = 6;


    static
    {
        // Runs once, when the class is first loaded. It registers the values under the
        // DayOfWeekEnum class with Integer as the value type.
        com.belvovio.signature.internal.core.project.model.private_.ms.System.EnumBase.register(new com.belvovio.signature.internal.core.project.model.private_.ms.System.EnumBase.EnumValues(com.belvovio.signature.internal.core.project.model.private_.ms.System.DayOfWeekEnum.class, Integer.class)
        {
            {
            // Each addConstant pairs a name with one of the numbers 0 to 6, in the same order as
            // the constants above.
            addConstant(StringDecoder.decode(new byte[]{}), 0L);
            addConstant(StringDecoder.decode(new byte[]{}), 1L);
            addConstant(StringDecoder.decode(new byte[]{}), 2L);
            addConstant(StringDecoder.decode(new byte[]{}), 3L);
            addConstant(StringDecoder.decode(new byte[]{}), 4L);
            addConstant(StringDecoder.decode(new byte[]{}), 5L);
            addConstant(StringDecoder.decode(new byte[]{}), 6L);
            }
        });
    }

}
