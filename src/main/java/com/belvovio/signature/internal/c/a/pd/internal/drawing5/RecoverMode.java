package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase.ConstantBinding;

/**
 * Indicates how recovery is performed when an exception occurs while creating a metafile.
 */
public final class RecoverMode extends EnumBase {
    /**
     * No recovery.
     */
    public static final int None = 0;

    /**
     * Recovery mode to draw with all GDI records up to the record that cause an exception.
     */
    public static final int ConsistentRecover = 1;

    /**
     * Recovery mode to draw with as much printable GDI records as possible after an exception occured.
     */
    public static final int MaximalRecover = 2;

    static {
        EnumBase.register(new RecoverModeDescriptor());
    }

    private RecoverMode() {
    }

    private static class RecoverModeDescriptor extends ConstantBinding {
        public RecoverModeDescriptor() {
            super(RecoverMode.class, Integer.class);
            // Values come from the public constants themselves, so the registered numbers cannot
            // drift from them.
            addConstant("None", (long)RecoverMode.None);
            addConstant("ConsistentRecover", (long)RecoverMode.ConsistentRecover);
            addConstant("MaximalRecover", (long)RecoverMode.MaximalRecover);
        }
    }
}
