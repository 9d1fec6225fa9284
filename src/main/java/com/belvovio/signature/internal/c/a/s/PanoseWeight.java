/*
 * Registers the twelve PANOSE weight names, from Any through ExtraBlackINord, with the values 0 to
 * 11 in the shared Enum registry when the class loads. The private constructor keeps the class
 * from being instantiated.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

final class PanoseWeight extends Enum {
    static {
        Enum.register(new Enum.PlainEnumInfo(PanoseWeight.class, Integer.class) {
            {
                // The values are passed as longs, although Integer is registered as the underlying
                // type.
                this.addConstant("Any", 0L);
                this.addConstant("NoFit", 1L);
                this.addConstant("VeryLight", 2L);
                this.addConstant("Light", 3L);
                this.addConstant("Thin", 4L);
                this.addConstant("Book", 5L);
                this.addConstant("Medium", 6L);
                this.addConstant("Demi", 7L);
                this.addConstant("Bold", 8L);
                this.addConstant("Heavy", 9L);
                this.addConstant("Black", 10L);
                this.addConstant("ExtraBlackINord", 11L);
            }
        });
    }

    private PanoseWeight() {
    }
}
