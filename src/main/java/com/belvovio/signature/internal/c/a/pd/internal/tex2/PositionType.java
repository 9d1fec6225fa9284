/*
 * Integer position constants registered with EnumBase under their names when the class loads, with
 * a private constructor so that no instances exist. Value 2 is registered twice, as M and as
 * BeginM, so the two names share one value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class PositionType extends EnumBase {
    public static final int BEFORE = 0;
    public static final int AFTER = 1;
    public static final int M = 2;
    /**
     * For the M, L and R groups, each Begin value is the base OR 2 and each End value is the base
     * OR 3. L is 4, so BeginL is 6 and EndL is 7. M is 2, so BeginM stays 2 and EndM is 3.
     */
    public static final int BEGIN_M = 2;
    public static final int END_M = 3;
    public static final int L = 4;
    public static final int BEGIN_L = 6;
    public static final int END_L = 7;
    public static final int R = 8;
    public static final int BEGIN_R = 10;
    public static final int END_R = 11;

    static {
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase.register(new com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase.EnumDefinition(PositionType.class, Integer.class) {
            {
                this.addValue("Before", Long.valueOf(0));
                this.addValue("After", Long.valueOf(1));
                this.addValue("M", Long.valueOf(2));
                this.addValue("BeginM", Long.valueOf(2));
                this.addValue("EndM", Long.valueOf(3));
                this.addValue("L", Long.valueOf(4));
                this.addValue("BeginL", Long.valueOf(6));
                this.addValue("EndL", Long.valueOf(7));
                this.addValue("R", Long.valueOf(8));
                this.addValue("BeginR", Long.valueOf(10));
                this.addValue("EndR", Long.valueOf(11));
            }
        });
    }

    private PositionType() {
    }
}
