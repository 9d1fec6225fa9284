/*
 * Declares access rights as bit flags and registers them through a FlaggedEnum, so values can be
 * combined: Read | Ping is 5.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

import com.belvovio.signature.internal.c.a.ms.System.Enum;
import com.belvovio.signature.internal.c.a.ms.System.FlagsAttribute;

@FlagsAttribute
public final class NetworkInformationAccess extends Enum
{

    private NetworkInformationAccess() {
    }

    public static final int None = 0;

    public static final int Read = 1;

    public static final int Ping = 4;

    /**
     * Value 2 has no name here, and None, being zero, is the value with no flags set.
     */
    static
    {
        Enum.register(new Enum.FlaggedEnum(NetworkInformationAccess.class,Integer.class)
        {
                {
                    addConstant("None", 0L);
                    addConstant("Read", 1L);
                    addConstant("Ping", 4L);
                }
            }
        );
    }
}
