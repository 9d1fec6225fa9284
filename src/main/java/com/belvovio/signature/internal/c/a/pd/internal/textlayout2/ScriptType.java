/*
 * Declares four int script category codes, 0 to 3, registered with EnumBase under capitalized
 * names. The private constructor leaves only the constants in use, and an unset int reads as
 * latin.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textlayout2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class ScriptType extends EnumBase
{
    public final static int latin = 0;
    public final static int eastAsian = 1;
    public final static int symbol = 2;
    public final static int complexScript = 3;

    static {
        register(new EnumDefinition(ScriptType.class, Integer.class) {{
            add("Latin",  (long) latin );
            add("EastAsian",  (long) eastAsian );
            add("Symbol",  (long) symbol );
            add("ComplexScript",  (long) complexScript );
        }});
    }

    private ScriptType() {
    }
}
