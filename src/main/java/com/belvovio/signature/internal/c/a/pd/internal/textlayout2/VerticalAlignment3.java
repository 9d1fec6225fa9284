/*
 * Declares five int vertical alignment codes, 0 to 4, registered with EnumBase under capitalized
 * names. Because automatic is 0, an int field that is never set reads as automatic.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textlayout2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class VerticalAlignment3 extends EnumBase
{
    public final static int automatic = 0;
    public final static int top = 1;
    public final static int center = 2;
    public final static int baseline = 3;
    public final static int bottom = 4;

    static {
        register(new EnumDefinition(VerticalAlignment3.class, Integer.class) {{
            add("Automatic",  (long) automatic );
            add("Top",  (long) top );
            add("Center",  (long) center );
            add("Baseline",  (long) baseline );
            add("Bottom",  (long) bottom );
        }});
    }

    private VerticalAlignment3() {
    }
}
