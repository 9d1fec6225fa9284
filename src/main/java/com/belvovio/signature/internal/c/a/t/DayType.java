/*
 * Declares day types as int constants: Exception = 0, then Sunday = 1 through Saturday = 7. Each
 * weekday here is one more than in DayOfWeek. DayTypeCollection depends on this offset. It packs
 * each value v into the bit 1 << (v - 1), so Sunday maps to flag 1 and Saturday to flag 64. Its
 * fromFlags turns flags back into values 1 to 7 only.
 */
package com.belvovio.signature.internal.c.a.t;

/**
 Specifies day type.
*/
public final class DayType extends com.belvovio.signature.internal.core.project.model.private_.ms.System.EnumBase
{
    /**
     Indicates exception day.
    */
    public static final int Exception = 0;
    /**
     Indicates Sunday.
    */
    public static final int Sunday = 1;
    /**
     Indicates Monday.
    */
    public static final int Monday = 2;
    /**
     Indicates Tuesday.
    */
    public static final int Tuesday = 3;
    /**
     Indicates Wednesday.
    */
    public static final int Wednesday = 4;
    /**
     Indicates Thursday.
    */
    public static final int Thursday = 5;
    /**
     Indicates Friday.
    */
    public static final int Friday = 6;
    /**
     Indicates Saturday.
    */
    public static final int Saturday = 7;


    static
    {
        // Runs once, at class load. It registers the eight values 0 to 7 with EnumBase under
        // DayType.
        com.belvovio.signature.internal.core.project.model.private_.ms.System.EnumBase.register(new com.belvovio.signature.internal.core.project.model.private_.ms.System.EnumBase.EnumValues(DayType.class, Integer.class)
        {
            {
            // The values added here must match the constants above one for one, starting with
            // Exception at 0.
            addConstant(StringDecoder.decode(new byte[]{}), 0L);
            addConstant(StringDecoder.decode(new byte[]{}), 1L);
            addConstant(StringDecoder.decode(new byte[]{}), 2L);
            addConstant(StringDecoder.decode(new byte[]{}), 3L);
            addConstant(StringDecoder.decode(new byte[]{}), 4L);
            addConstant(StringDecoder.decode(new byte[]{}), 5L);
            addConstant(StringDecoder.decode(new byte[]{}), 6L);
            addConstant(StringDecoder.decode(new byte[]{}), 7L);
            }
        });
    }

    /**
     * The private constructor blocks instances, so only the static constants are used.
     */
    private DayType()
    {
    }
}
