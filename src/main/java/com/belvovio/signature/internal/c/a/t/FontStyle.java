package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.engine.tasks.private_.ms.System.Enum;
import com.belvovio.signature.internal.core.engine.tasks.private_.ms.System.Flags;

/// <summary>
///     Specifies style information applied to text.
/// </summary>
@Flags
public final class FontStyle extends Enum
{
    static
    {
        register(new Enum.FlagsEnum(FontStyle.class, Integer.class)
        {
            {
                addConstant(StringDecoder.decode(new byte[] {}), Bold);
                addConstant(StringDecoder.decode(new byte[] {}), Italic);
                addConstant(StringDecoder.decode(new byte[] {}), Regular);
                addConstant(StringDecoder.decode(new byte[] {}), Strikeout);
                addConstant(StringDecoder.decode(new byte[] {}), Underline);
            }
        });
    }

    /// <summary>
    ///     Bold text.
    /// </summary>
    public static final int Bold = 1;
    /// <summary>
    ///     Italic text.
    /// </summary>
    public static final int Italic = 2;
    /// <summary>
    ///     Normal text.
    /// </summary>
    public static final int Regular = 0;
    /// <summary>
    ///     Text with a line through the middle.
    /// </summary>
    public static final int Strikeout = 8;
    /// <summary>
    ///     Underlined text.
    /// </summary>
    public static final int Underline = 4;
}
