/*
 * Names output interaction modes as package-private int constants numbered 16 to 21, not from
 * zero. A static block registers a matching display name for each one with EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class InteractionMode extends EnumBase {
    static final int noPrint = 16;
    static final int termOnly = 17;
    static final int logOnly = 18;
    static final int termAndLog = 19;
    static final int pseudo = 20;
    static final int newString = 21;

    static {
        // Code that compares modes must use these values. Zero is not a mode here.
        register(new EnumDefinition(InteractionMode.class, Integer.class) {
            {
                addConstant("NoPrint", 16L);
                addConstant("TermOnly", 17L);
                addConstant("LogOnly", 18L);
                addConstant("TermAndLog", 19L);
                addConstant("Pseudo", 20L);
                addConstant("NewString", 21L);
            }
        });
    }

    private InteractionMode() {
    }
}
