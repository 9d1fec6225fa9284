/*
 * Defines an integer-backed enumeration of twelve named constants, numbered 0 through 11, and
 * registers it with the Enum base. The private constructor stops instances from being created, so
 * the type is used only through the registered names and values.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

final class ArmFitType extends Enum {
    private ArmFitType() {
    }

    static {
        // The registration runs once, in the static initializer, when the class is first
        // initialized.
        register(new PlainEnumInfo(ArmFitType.class, Integer.class) {
            {
                this.addConstant("Any", 0L);
                this.addConstant("NoFit", 1L);
                this.addConstant("StraightArmsIHorisontal", 2L);
                this.addConstant("StraightArmsIWedge", 3L);
                this.addConstant("StraightArmsIVertical", 4L);
                this.addConstant("StraightArmsISingleSerif", 5L);
                this.addConstant("StraightArmsIDoubleSerif", 6L);
                this.addConstant("NonStraightIHorisontal", 7L);
                this.addConstant("NonStraightIWedge", 8L);
                this.addConstant("NonStraightIVertical", 9L);
                this.addConstant("NonStraightISingleSerif", 10L);
                this.addConstant("NonStraightIDoubleSerif", 11L);
            }
        });
    }
}
