package com.belvovio.signature.internal.c.a.pd.internal.net;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * States that an IP address can be in.
 */
public final class IpAddressState extends EnumBase
{
    public static final int invalid = 0;

    public static final int tentative = 1;

    public static final int duplicate = 2;

    public static final int deprecated = 3;

    public static final int preferred = 4;
    static 
    {
        // Pairs each state name with its int constant for EnumBase. The constants stay plain ints,
        // so this registration and the fields must be kept in step.
        register(new EnumBase.EnumDefinition(IpAddressState.class, Integer.class)
        {
            {
                add("Invalid", invalid);
                add("Tentative", tentative);
                add("Duplicate", duplicate);
                add("Deprecated", deprecated);
                add("Preferred", preferred);
            }
        });
    }

    /**
    private constructor for EnumBase prevents the creation of instances
    of this class.
    
     */
    private IpAddressState()
    {
    }
}
