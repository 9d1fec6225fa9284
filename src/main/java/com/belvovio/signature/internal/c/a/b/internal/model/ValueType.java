/*
 * Declares five integer value kinds and registers each name with its number 0 to 4 through
 * EnumBase; the private constructor stops instances.
 */
package com.belvovio.signature.internal.c.a.b.internal.model;

import com.belvovio.signature.internal.arrayutil.EnumBase;

final class ValueType extends EnumBase {    
    public static final int Text= 0;
    
    public static final int Integer = 1;
    
    public static final int Real = 2;
    
    public static final int Date = 3;
    
    public static final int Uri = 4;
    static {
        // Names and numbers here must match the constants above, since lookups go through this
        // table.
        register(new ValueEnumInfo(ValueType.class, Integer.class) {{
                addValue("Text", 0L);
                addValue("Integer", 1L);
                addValue("Real", 2L);
                addValue("Date", 3L);
                addValue("Uri", 4L);
            }});
    }
    private ValueType() {
    }
}
