/*
 * Defines four int joining-form constants, 0 to 3, and registers each under a name with the
 * EnumBase registry in a static block that runs when the class loads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text7;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Represents Arabic joining form.
 */
public final class ArabicJoiningForm extends EnumBase {

    public static final int INITIAL = 0;

    public static final int MEDIAL = 1;

    public static final int TERMINAL = 2;

    public static final int ISOLATED = 3;

    /**
     * The private constructor blocks instances, so callers use the constants as plain ints.
     */
    private ArabicJoiningForm() {
    }

    static {
        register(new EnumDefinition(ArabicJoiningForm.class, Integer.class) {{
            addConstant("Initial", INITIAL);
            addConstant("Medial", MEDIAL);
            addConstant("Terminal", TERMINAL);
            addConstant("Isolated", ISOLATED);
        }});
    }
}
