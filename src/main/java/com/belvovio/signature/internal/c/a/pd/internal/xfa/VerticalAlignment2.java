/*
 * Enumeration of vertical alignments whose integer constants, Middle 0, Top 1, Bottom 2 and All 3,
 * are registered with EnumBase under those names.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
public final class VerticalAlignment2 extends EnumBase
{
    public final static int MIDDLE = 0;
    public final static int TOP = 1;
    public final static int BOTTOM = 2;
    public final static int ALL = 3;
    
    private VerticalAlignment2() {
    }
    
    static {
        // Runs once, when the class loads; each registered value equals the constant of the same
        // name above.
        EnumBase.register(new EnumRegistration(VerticalAlignment2.class, Integer.class) {
            {
                this.addValue("Middle", 0L);
                this.addValue("Top", 1L);
                this.addValue("Bottom", 2L);
                this.addValue("All", 3L);
            }
        });
    }
}
