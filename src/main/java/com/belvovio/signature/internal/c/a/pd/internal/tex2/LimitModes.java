/*
 * Three limit modes, registered with EnumBase as Normal 0, Limits 1 and NoLimits 2. LIMITS_ALT
 * equals LIMITS, so int comparisons cannot tell them apart, and the static block gives it no
 * separate name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class LimitModes extends EnumBase
{
    public static final int NORMAL = 0;

    public static final int LIMITS = 1;

    public static final int LIMITS_ALT = 1;

    public static final int NO_LIMITS = 2;

    static
    {
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase.register(new EnumDefinition(LimitModes.class, Integer.class)
        {
            {
                this.addValue("Normal", 0l);

                this.addValue("Limits", 1l);

                this.addValue("NoLimits", 2l);
            }
        });
    }

    private LimitModes()
    {
    }
}
