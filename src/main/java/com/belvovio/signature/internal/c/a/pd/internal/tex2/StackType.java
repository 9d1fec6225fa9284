/*
 * Integer constants 0 to 3 for the stacking kinds Above, Over, Atop and Delimited. They are
 * registered with EnumBase by name in a static block that runs when the class loads, and a private
 * constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class StackType extends EnumBase {
    public static final int ABOVE = 0;
    public static final int OVER = 1;
    public static final int ATOP = 2;
    public static final int DELIMITED = 3;

    static {
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase.register(new com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase.EnumDefinition(StackType.class, Integer.class) {
            {
                this.addValue("Above", Long.valueOf(0));
                this.addValue("Over", Long.valueOf(1));
                this.addValue("Atop", Long.valueOf(2));
                this.addValue("Delimited", Long.valueOf(3));
            }
        });
    }

    private StackType() {
    }
}
