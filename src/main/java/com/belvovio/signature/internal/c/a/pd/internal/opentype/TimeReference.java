/*
 * Defines three named int constants, atime, mtime and ctime with values 0 to 2, and registers each
 * name with its value through EnumBase; the private constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

final class TimeReference extends com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase
{
    private TimeReference()
    {
    }

    static
    {
        register(new com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase.EnumDefinition(TimeReference.class, Integer.class)
            {
                {
                    addValue("atime", ATIME);
                    addValue("mtime", MTIME);
                    addValue("ctime", CTIME);
                }
            });
    }

    /**
     * These are compile-time constants, so the static block above already sees their values even
     * though it comes earlier in the source.
     */
    public static final int ATIME = 0;
    public static final int MTIME = 1;
    public static final int CTIME = 2;
}
