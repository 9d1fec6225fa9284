/*
 * Registers three named integer constants with the Enum registry in a static initializer; the
 * private constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

/**
 * The ScriptCodes enumerator type.
 */
public final class ScriptCodes extends Enum {
    private ScriptCodes() {
    }

    static {
        Enum.register(new Enum.EnumInfo(ScriptCodes.class, Integer.class) {
            {
                addConstant("DevaScriptCode", 10L);
                addConstant("TeluScriptCode", 36L);
                // 37 is one greater than the TeluScriptCode value.
                addConstant("ScriptCodeCount", 37L);
            }
        });

    }
}
