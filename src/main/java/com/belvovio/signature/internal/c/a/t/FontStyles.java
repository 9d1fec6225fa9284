/*
 * Registers font style flags by name with the enum helper, and each non-zero value is its own bit
 * so styles combine by OR, e.g. Bold | Underline = 5. Regular is 0, so adding it changes nothing.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.engine.tasks.private_.ms.System.Enum;
import com.belvovio.signature.internal.core.engine.tasks.private_.ms.System.Flags;

/// <summary>
///     Contains the possible font styles.
/// </summary>
@Flags
public final class FontStyles extends Enum
{
    /**
     * The constants are compile-time values, so using them in this block ahead of their
     * declarations is legal.
     */
    static
    {
        register(new Enum.FlagsEnum(FontStyles.class, Integer.class)
        {
            {
                addConstant(StringDecoder.decode(new byte[] {}), Regular);
                addConstant(StringDecoder.decode(new byte[] {}), Bold);
                addConstant(StringDecoder.decode(new byte[] {}), Italic);
                addConstant(StringDecoder.decode(new byte[] {}), Underline);
                addConstant(StringDecoder.decode(new byte[] {}), Strikeout);
            }
        });
    }

    /// <summary>
    ///     Regular
    /// </summary>
    public static final int Regular = 0;
    /// <summary>
    ///     Bold
    /// </summary>
    public static final int Bold = 1;
    /// <summary>
    ///     Italic
    /// </summary>
    public static final int Italic = 2;
    /// <summary>
    ///     Underline
    /// </summary>
    public static final int Underline = 4;
    /// <summary>
    ///     Strikeout
    /// </summary>
    public static final int Strikeout = 8;

    /**
     * A private constructor stops instances from being made, so the class only holds constants.
     */
    private FontStyles()
    {
    }
}
