/*
 * Registers the names of the PANOSE arm style digit with the Enum registry, mapping each name to
 * an integer code. Panose.toString looks these names up by this class for the byte at index 6.
 * Codes run from 0 to 11, with 0 as Any and 1 as NoFit.
 */
package com.belvovio.signature.internal.c.a.s.internal.panose;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class ArmStyle extends Enum {

    static {
        Enum.register(new Enum.PlainEnumInfo(ArmStyle.class, Integer.class) {{
            addConstant("Any", 0);
            addConstant("NoFit", 1);
            addConstant("StraightArms_Horizontal", 2);
            addConstant("StraightArms_Wedge", 3);
            addConstant("StraightArms_Vertical", 4);
            addConstant("StraightArms_SingleSerif", 5);
            addConstant("StraightArms_DoubleSerif", 6);
            addConstant("NonStraightArms_Horizontal", 7);
            addConstant("NonStraightArms_Wedge", 8);
            addConstant("NonStraightArms_Vertical", 9);
            addConstant("NonStraightArms_SingleSerif", 10);
            addConstant("NonStraightArms_DoubleSerif", 11);
        }});
    }
}
