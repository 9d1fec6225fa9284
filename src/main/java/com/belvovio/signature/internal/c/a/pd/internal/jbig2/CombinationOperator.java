/*
 * Defines the integer codes for the five bitmap combination operators (Or, And, Xor, Xnor,
 * Replace) and registers them with EnumBase under those display names; the class only holds
 * constants and cannot be instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jbig2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class CombinationOperator extends EnumBase {

    public final static int OR = 0;
    public final static int AND = 1;
    public final static int XOR = 2;
    public final static int XNOR = 3;
    public final static int REPLACE = 4;

    static {
        // Registration in the static initializer ties each name to its int value as soon as the
        // class is loaded.
        EnumBase.register(new EnumBase.EnumDefinition(CombinationOperator.class, Integer.class) {
            {
                addValue("Or", OR);
                addValue("And", AND);
                addValue("Xor", XOR);
                addValue("Xnor", XNOR);
                addValue("Replace", REPLACE);
            }
        });
    }

    private CombinationOperator() {
    }
}
