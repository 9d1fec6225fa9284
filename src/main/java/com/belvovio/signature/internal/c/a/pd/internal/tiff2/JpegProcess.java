/*
 * Names two JPEG process variants, BASELINE as 0 and EXTENDED as 1, and registers them with
 * EnumBase as Integer-valued constants when the class initializes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff2;

public final class JpegProcess extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase {
    public static final int BASELINE = 0;
    public static final int EXTENDED = 1;

    static {
        com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.register(new JpegProcess.Binding());
    }

    private JpegProcess() {
    }

    /**
     * Binding is private and created only in the static block, so one instance is registered each
     * time the class is initialized.
     */
    private final static class Binding extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantBinding {
        Binding() {
            super(JpegProcess.class, Integer.class);
            addConstant("Baseline", 0L);
            addConstant("Extended", 1L);
        }
    }
}
