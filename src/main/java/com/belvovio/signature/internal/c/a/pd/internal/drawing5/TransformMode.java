/*
 * Lists the two transform algorithms as int constants, 0 and 1, and registers their names with the
 * EnumBase registry through a binding when the class loads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

/*<summary>
Describes an algorithm used for transform type.
</summary>*/
public final class TransformMode extends EnumBase {

    public static final int Perspective = 0;
    public static final int Bilinear = 1;

    private TransformMode() {
    }

    private final static class TransformModeBinding extends ConstantBinding {

        TransformModeBinding() {
            super(TransformMode.class, Integer.class);
            this.addConstant("Perspective", 0L);
            this.addConstant("Bilinear", 1L);
        }
    }

    static {
        register(new TransformModeBinding());
    }
}
