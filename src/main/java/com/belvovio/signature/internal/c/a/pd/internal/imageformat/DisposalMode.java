/*
 * Holds five frame disposal codes, 0 to 4, as int fields and registers them with mixed-case names
 * when the class loads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imageformat;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class DisposalMode extends EnumBase {    
    public static final int NONE = 0; 
    public static final int PRESERVE = 1;             
    public static final int RESTORE = 2;             
    public static final int PREVIOUS = 3;     
    public static final int UNDEFINED = 4;

    private DisposalMode () {
    }

    static {
        register(new DisposalModeConstants());
    }

    private static final class DisposalModeConstants extends ConstantBinding {
        DisposalModeConstants() {
            super(DisposalMode.class, Integer.class);
            // Unlike the GDI constant classes, these names are mixed case and have no prefix, so a
            // lookup by name must use these exact strings, not the upper-case field names.
            addConstant("None", 0);     
            addConstant("Preserve", 1);              
            addConstant("Restore", 2);             
            addConstant("Previuos", 3);             
            addConstant("Undefined", 4);
        }
    }
};
