/*
 * Registers four integer-backed join names, Miter 0 through MiterClipped 3, and converts a join
 * value to a small code through mirrorJoin.
 */
package com.belvovio.signature.internal.drawing.geometry;

import com.belvovio.signature.internal.lib.imaging.core.enums.EnumBase;

public final class LineJoin extends EnumBase
{

    static
    {
        register(new Definition(com.belvovio.signature.internal.drawing.geometry.LineJoin.class, Integer.class)
        {
            {
                addConstant("Miter", 0L);
                addConstant("Bevel", 1L);
                addConstant("Round", 2L);
                addConstant("MiterClipped", 3L);
            }
        });
    }

    // Bevel maps to 2, Round to 1, all others to 0.
    public static int mirrorJoin(int value)
    {
        // Miter, MiterClipped and any unregistered value all fall to the default and give 0.
        switch (value)
        {
            case 1:
                return 2;
            case 2:
                return 1;
            default:
                return 0;
        }
	}
}
