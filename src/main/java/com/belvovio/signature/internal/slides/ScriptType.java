/*
 * Registers an enum-like type with the Enum registry. Its integer constants are Latin 0, EastAsian
 * 1 and ComplexScript 2, and it has no instances.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

final class ScriptType extends Enum
{
    private ScriptType()
    {
    }
    
    static
    {
        register(new Enum.PlainEnumInfo(ScriptType.class, Integer.class)
        {{
            this.addConstant("Latin", 0L);
            this.addConstant("EastAsian", 1L);
            this.addConstant("ComplexScript", 2L);
        }}
        );
    }
}
