/*
 * Declares three integer container kinds and registers each name with its number 0 to 2 through
 * EnumBase; the private constructor stops instances. Element2, ElementCollection and NodeList2
 * pass these same numbers as their node types.
 */
package com.belvovio.signature.internal.c.a.b.internal.model;

import com.belvovio.signature.internal.arrayutil.EnumBase;

final class ContainerKind extends EnumBase {    
    public static final int Simple= 0;
    
    public static final int Structured= 1;
    
    public static final int Array= 2;
    static {
        register(new ValueEnumInfo(ContainerKind.class, Integer.class) {{
                addValue("Simple", 0L);
                addValue("Structured", 1L);
                addValue("Array", 2L);
            }});
    }
    private ContainerKind() {
    }
}
