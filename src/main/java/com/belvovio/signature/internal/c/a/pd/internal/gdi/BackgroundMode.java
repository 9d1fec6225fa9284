/*
 * Names the two background-mode codes, 1 and 2, as short constants and registers them with
 * EnumBase under the names Transparent and Opaque.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdi;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class BackgroundMode extends EnumBase
{
    public static final short TRANSPARENT = 1;
    public static final short OPAQUE = 2;

    static 
    {
        // Runs once, when the class is initialized. Reading TRANSPARENT or OPAQUE alone does not
        // run it, because compile-time constants are inlined where they are used.
        EnumBase.register(new BackgroundModeRegistrar());
    }

    private BackgroundMode() {}

    private static final class BackgroundModeRegistrar extends ConstantBinding {

        BackgroundModeRegistrar() {
            super(BackgroundMode.class, Short.class);
            this.addConstant("Transparent", BackgroundMode.TRANSPARENT);
            this.addConstant("Opaque", BackgroundMode.OPAQUE);
        }
    }
}
