/*
 * Registers named integer arrow-style codes with the Enum registry, and maps square and round
 * anchor codes onto each other.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

/**
 * Defines line arrow style.
 */
public final class ArrowStyle extends Enum {
    static {
        // The registration runs once, in a static initializer, when the class is first
        // initialized.
        Enum.register(new Enum.PlainEnumInfo(ArrowStyle.class, Integer.class) {
            {
                // 240 is 0xF0, and each anchor code from 16 to 20 keeps the value 16 under that
                // mask.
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

    // Square (1, 17) maps to Round (2), Round (2, 18) to Square (1), anything else to Flat (0)
    public static int swapAnchor(int anchor) {
        // For example, swapAnchor(17) returns 2 and swapAnchor(3) returns 0.
        switch (anchor) {
            case 1:
            case 17:
                return 2;
            case 2:
            case 18:
                return 1;
            // Flat, Triangle, Custom and the Arrow, Diamond and NoAnchor codes all fall through to
            // this case.
            default:
                return 0;
        }
    }
}
