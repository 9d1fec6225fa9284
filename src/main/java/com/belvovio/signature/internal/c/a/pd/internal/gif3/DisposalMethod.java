/*
 * Defines the GIF frame disposal codes 0 to 4 as int constants. The static block registers each
 * code with EnumBase under a string name as a long value, with Integer as the underlying type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gif3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class DisposalMethod extends EnumBase {
    private DisposalMethod() {
    }

    public static final int None = 0;
    public static final int Preserve = 1;
    public static final int Restore = 2;
    public static final int Previous = 3;
    public static final int Undefined = 4;

    static {
        register(new EnumBase.EnumDefinition(DisposalMethod.class, Integer.class) {
            {
                this.addValue("None", 0L);
                this.addValue("Preserve", 1L);
                this.addValue("Restore", 2L);
                this.addValue("Previuos", 3L);
                this.addValue("Undefined", 4L);
            }
        });
    }
}
