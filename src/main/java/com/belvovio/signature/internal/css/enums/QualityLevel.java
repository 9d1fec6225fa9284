/*
 * Registers five quality levels through Enum.register, in rising order from XLow at 0 to XHigh at
 * 4.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/**
 * Available quality levels.
 */
public final class QualityLevel extends Enum
{
    static
    {
        Enum.register(new Enum.PlainEnumInfo(QualityLevel.class, Integer.class)
        {
            {
                addConstant("XLow", 0L);
                addConstant("Low", 1L);
                addConstant("Medium", 2L);
                addConstant("High", 3L);
                addConstant("XHigh", 4L);
            }
        });
    }

    /**
     * Private; no instances are created.
     */
    private QualityLevel()
    {
    }
}
