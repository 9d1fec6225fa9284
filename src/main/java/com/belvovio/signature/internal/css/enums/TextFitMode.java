package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/**
 * Defines what is allowed to be adjusted in order to fit the width.
 */
public final class TextFitMode extends Enum
{
    static
    {
        // Four Integer values 0 to 3. Auto is 0, so a zero value means Auto, and MaxSize is the
        // last value, 3.
        Enum.register(new Enum.PlainEnumInfo(TextFitMode.class, Integer.class)
        {
            {
                addConstant("Auto", 0L);
                addConstant("FontSize", 1L);
                addConstant("TextSize", 2L);
                addConstant("MaxSize", 3L);
            }
        });
    }

    private TextFitMode()
    {
    }
}
