/*
 * Registers unit names with codes 0 to 9 in a static initializer. The private constructor means
 * there are no instances; CssLength stores only the int code and uses this class to name a code in
 * its error message.
 */
package com.belvovio.signature.internal.c.a.s.internal.htmldom;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class CssUnit extends Enum {
    private CssUnit() {
    }

    static {
        register(new PlainEnumInfo(CssUnit.class, Integer.class) {
            {
                this.addConstant("Pt", 0L);
                this.addConstant("Em", 1L);
                this.addConstant("Ex", 2L);
                this.addConstant("Percents", 3L);
                this.addConstant("Px", 4L);
                this.addConstant("In", 5L);
                this.addConstant("Cm", 6L);
                this.addConstant("Mm", 7L);
                this.addConstant("Pc", 8L);
                this.addConstant("None", 9L);
            }
        });
    }
}
