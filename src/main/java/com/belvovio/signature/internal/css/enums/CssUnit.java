/*
 * Registers twenty unit names through Enum.register, numbered 0 to 19: plain numbers and percent
 * first, then lengths, angles, times, frequencies and resolutions.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/**
 * Declare the available units.
 */
public final class CssUnit extends Enum
{
    static
    {
        Enum.register(new Enum.PlainEnumInfo(CssUnit.class, Integer.class)
        {
            {
                // Number (0) and Percent (1) come before the length units Ems through Pc (2 to 9).
                addConstant("Number", 0L);
                addConstant("Percent", 1L);
                addConstant("Ems", 2L);
                addConstant("Exs", 3L);
                addConstant("Px", 4L);
                addConstant("Cm", 5L);
                addConstant("Mm", 6L);
                addConstant("In", 7L);
                addConstant("Pt", 8L);
                addConstant("Pc", 9L);
                // Angle units take 10 to 12, time units 13 and 14, frequency units 15 and 16, and
                // resolution units 17 to 19.
                addConstant("Deg", 10L);
                addConstant("Rad", 11L);
                addConstant("Grad", 12L);
                addConstant("Ms", 13L);
                addConstant("S", 14L);
                addConstant("Hz", 15L);
                addConstant("Khz", 16L);
                addConstant("Dpi", 17L);
                addConstant("Dpcm", 18L);
                addConstant("Dppx", 19L);
            }
        });
    }

    private CssUnit()
    {
    }
}
