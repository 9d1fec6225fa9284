/*
 * Names the kinds of shorthand definition as int constants 0 to 6. A static block registers each
 * value with EnumBase under a capitalised display name, and the private constructor keeps the
 * class from being instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class DefinitionKind extends EnumBase {
    public static final int charDef = 0;
    public static final int mathCharDef = 1;
    public static final int countDef = 2;
    public static final int dimenDef = 3;
    public static final int skipDef = 4;
    public static final int muSkipDef = 5;
    public static final int toksDef = 6;

    static {
        // Each addConstant carries its own number, and EnumBase maps the name to that number
        // rather than to the field. So adding a kind needs a field and a matching addConstant.
        register(new EnumDefinition(DefinitionKind.class, Integer.class) {
            {
                addConstant("CharDef", 0L);
                addConstant("MathCharDef", 1L);
                addConstant("CountDef", 2L);
                addConstant("DimenDef", 3L);
                addConstant("SkipDef", 4L);
                addConstant("MuSkipDef", 5L);
                addConstant("ToksDef", 6L);
            }
        });
    }

    private DefinitionKind() {
    }
}
