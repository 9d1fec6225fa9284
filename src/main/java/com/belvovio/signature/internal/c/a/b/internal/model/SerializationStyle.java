/*
 * Declares four integer serialization styles and registers each name with its number 0 to 3
 * through EnumBase, so lookups can go between name and number; the private constructor stops
 * instances.
 */
package com.belvovio.signature.internal.c.a.b.internal.model;

import com.belvovio.signature.internal.arrayutil.EnumBase;

final class SerializationStyle extends EnumBase {
    public static final int Canonical= 0;
    
    public static final int WithPropertyAttributes= 1;
    
    public static final int WithResourceAttribute= 2;    
    
    public static final int StructureElementWithFieldAttributes= 3;
    static {
        // Each addValue pairs a name with the same number as its constant, so a new constant needs
        // a matching entry here.
        register(new ValueEnumInfo(SerializationStyle.class, Integer.class) {{
                addValue("Canonical", 0L);
                addValue("WithPropertyAttributes", 1L);
                addValue("WithResourceAttribute", 2L);
                addValue("StructureElementWithFieldAttributes", 3L);
            }});
    }
    private SerializationStyle() {
    }
}
