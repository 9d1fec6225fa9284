/*
 * Registers integer-backed line cap names and converts a cap value to a small code through
 * mirrorCap. The anchor forms take 16 to 20, AnchorMask is 240 and Custom 255.
 */
package com.belvovio.signature.internal.drawing.geometry;

import com.belvovio.signature.internal.lib.imaging.core.enums.EnumBase;

public final class LineCap extends EnumBase
{

    static
    {
        register(new Definition(com.belvovio.signature.internal.drawing.geometry.LineCap.class, Integer.class)
        {
            {
                addConstant("AnchorMask", 240L);
                addConstant("ArrowAnchor", 20L);
                addConstant("Custom", 255L);
                addConstant("DiamondAnchor", 19L);
                addConstant("Flat", 0L);
                addConstant("NoAnchor", 16L);
                addConstant("Round", 2L);
                addConstant("RoundAnchor", 18L);
                addConstant("Square", 1L);
                addConstant("SquareAnchor", 17L);
                addConstant("Triangle", 3L);
            }
        });
    }

    // Square caps map to 2, round caps to 1, all others to 0.
    public static int mirrorCap(int value)
    {
        // A plain cap and its anchor form convert alike, 1 and 17 to 2, 2 and 18 to 1; Flat,
        // Triangle, Custom, AnchorMask and any unregistered value give 0.
        switch (value)
        {
            case 1:
            case 17:
                return 2;
            case 2:
            case 18:
                return 1;
            default:
                return 0;
        }
	}
}
