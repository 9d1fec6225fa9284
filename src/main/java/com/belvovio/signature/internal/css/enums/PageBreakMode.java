/*
 * Registers nine page break modes through Enum.register, numbered 0 (Auto) to 8 (AvoidColumn).
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

// 
/// Defines the various values for controlling page breaking.
/// 
public final class PageBreakMode extends Enum
{
    static
    {
        Enum.register(new Enum.PlainEnumInfo(PageBreakMode.class, Integer.class)
        {
            {
                addConstant("Auto", 0L);
                addConstant("Always", 1L);
                addConstant("Avoid", 2L);
                // Left and Right take 3 and 4, Page and Column take 5 and 6, and their avoid forms
                // take 7 and 8.
                addConstant("Left", 3L);
                addConstant("Right", 4L);
                addConstant("Page", 5L);
                addConstant("Column", 6L);
                addConstant("AvoidPage", 7L);
                addConstant("AvoidColumn", 8L);
            }
        });
    }

    /**
     * Private; no instances are made.
     */
    private PageBreakMode()
    {}
}
