/*
 * Registers named integer constants with the Enum registry under PixelFormat2 and offers a bit
 * test for combining flag values. Registration runs once, in the static initializer, when the
 * class is first initialized.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging4;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class PixelFormat2
    extends Enum {
    /**
     * True when flag and bit share any set bit, so with several bits in bit one match is enough:
     * hasFlag(6, 3) is true because 6 & 3 is 2, while hasFlag(4, 3) is false because 4 & 3 is 0.
     */
    public static boolean hasFlag(int flag, int bit) {
        return (flag & bit) != 0;
    }

    static {
        Enum.register(new Enum.PlainEnumInfo(PixelFormat2.class, Integer.class) {
            {
                // DontCare and Undefined are both registered with value 0, so the number 0 alone
                // cannot tell them apart.
                addConstant("Alpha", 262144L);
                addConstant("Canonical", 2097152L);
                addConstant("DontCare", 0L);
                addConstant("Extended", 1048576L);
                addConstant("Format16bppArgb1555", 397319L);
                addConstant("Format16bppGrayScale", 1052676L);
                addConstant("", 135173L);
                addConstant("", 135174L);
                addConstant("Format1bppIndexed", 196865L);
                addConstant("", 137224L);
                addConstant("Format32bppArgb", 2498570L);
                addConstant("Format32bppPArgb", 925707L);
                addConstant("", 139273L);
                addConstant("", 1060876L);
                addConstant("Format4bppIndexed", 197634L);
                addConstant("Format64bppArgb", 3424269L);
                addConstant("Format64bppPArgb", 1851406L);
                addConstant("Format8bppIndexed", 198659L);
                addConstant("", 131072L);
                addConstant("Indexed", 65536L);
                addConstant("Max", 15L);
                addConstant("PAlpha", 524288L);
                addConstant("Undefined", 0L);
            }
        });
    }
}
