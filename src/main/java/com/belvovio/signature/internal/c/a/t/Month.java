/*
 * Defines the months as int constants from January at 0 to December at 11, with Undefined at -1.
 * Each value is registered with EnumBase under a decoded name, so the enum helpers can map between
 * names and numbers. The values are zero-based, so March is 2, not 3.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumBase;

public final class Month extends EnumBase
{
    /**
     * Registers thirteen entries in numeric order from -1 to 11, matching the constants below one
     * for one.
     */
    static
    {
        register(new Entries(Month.class, Integer.class)
        {
            {
                add(StringDecoder.decode(new byte[]{}), -1L);
                add(StringDecoder.decode(new byte[]{}), 0L);
                add(StringDecoder.decode(new byte[]{}), 1L);
                add(StringDecoder.decode(new byte[]{}), 2L);
                add(StringDecoder.decode(new byte[]{}), 3L);
                add(StringDecoder.decode(new byte[]{}), 4L);
                add(StringDecoder.decode(new byte[]{}), 5L);
                add(StringDecoder.decode(new byte[]{}), 6L);
                add(StringDecoder.decode(new byte[]{}), 7L);
                add(StringDecoder.decode(new byte[]{}), 8L);
                add(StringDecoder.decode(new byte[]{}), 9L);
                add(StringDecoder.decode(new byte[]{}), 10L);
                add(StringDecoder.decode(new byte[]{}), 11L);
            }
        });
    }

    /**
     * The constructor is private so no instances are created; the type is used only through its
     * int constants.
     */
    private Month()
    {
    }
    /**
     * Value of an undefined month.
     */
    public static final int Undefined = -1;
    /**
     * The values are zero-based: adding one gives the usual month number, so October (9) is month
     * 10.
     */
    public static final int January = 0;
    public static final int February = 1;
    public static final int March = 2;
    public static final int April = 3;
    public static final int May = 4;
    public static final int June = 5;
    public static final int July = 6;
    public static final int August = 7;
    public static final int September = 8;
    public static final int October = 9;
    public static final int November = 10;
    public static final int December = 11;
}
