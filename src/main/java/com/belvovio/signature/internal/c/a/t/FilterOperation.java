package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.engine.tasks.private_.ms.System.Enum;

/// <summary>
///     Defines available types of conditions between child filters in group
/// </summary>
public final class FilterOperation extends Enum
{
    static
    {
        register(new Enum.SimpleEnum(FilterOperation.class, Integer.class)
        {
            {
                addConstant(StringDecoder.decode(new byte[] {}), Undefined);
                addConstant(StringDecoder.decode(new byte[] {}), And);
                addConstant(StringDecoder.decode(new byte[] {}), Or);
            }
        });
    }

    /// <summary>
    ///     The <b>Undefined</b> condition value
    /// </summary>
    public static final int Undefined = 0;
    /// <summary>
    ///     The <b>And</b> condition value
    /// </summary>
    public static final int And = 1;
    /// <summary>
    ///     The <b>Or</b> condition value
    /// </summary>
    public static final int Or = 2;

    private FilterOperation()
    {
    }
}
