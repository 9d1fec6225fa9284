package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

/**
 * Specifies how the new transformation data modifies the current world-space to page-space transformation.
 */
public final class EmfModifyWorldTransformMode extends Enum {
    /**
     * Notes: The new transformation is ignored.
     */
    public static final int MWT_IDENTITY = 0x1;
    /**
     * Notes: The new transformation becomes the left multiplicand of the current
     * transformation matrix.
     */
    public static final int MWT_LEFTMULTIPLY = 0x2;
    /**
     * Notes: The new transformation becomes the right multiplicand of the current
     * transformation matrix.
     */
    public static final int MWT_RIGHTMULTIPLY = 0x3;
    /**
     * Notes: The new transformation replaces the current transformation.
     */
    public static final int MWT_SET = 0x4;

    static {
        Enum.register(new ModifyWorldTransformModeValues());
    }

    private EmfModifyWorldTransformMode() {
    }


    private static final class ModifyWorldTransformModeValues extends SimpleEnum {
        ModifyWorldTransformModeValues() {
            super(EmfModifyWorldTransformMode.class, Integer.class);

            // Values start at 0x1; no name is registered for 0.
            lf("MWT_IDENTITY", (long) 0x1);
            // Matrix multiplication is not commutative, so left and right multiply generally give
            // different transforms and these two values must not be swapped.
            lf("MWT_LEFTMULTIPLY", (long) 0x2);
            lf("MWT_RIGHTMULTIPLY", (long) 0x3);
            lf("MWT_SET", (long) 0x4);
        }
    }

}
