/*
 * Integer constants 0 to 3 for an overwrite option, registered with the Enum base when the class
 * initializes.
 */
package com.belvovio.signature.internal.shaded.engine.imaging.internal.zip;

import com.belvovio.signature.internal.shaded.engine.imaging.system.Enum;

public final class OverwriteOption extends Enum {
    static {
        Enum.register(new OverwriteOptionValues());
    }

    /**
     * Private, so the class is used only for its constants.
     */
    private OverwriteOption() {
    }

    public static final int Throw = 0;
    public static final int OverwriteSilently = 1;
    public static final int DoNotOverwrite = 2;
    public static final int InvokeExtractProgressEvent = 3;

    /**
     * Registration table; each name and value must match the public constant above, since callers
     * pass the plain ints.
     */
    private static final class OverwriteOptionValues extends Enum.SimpleEnum {
        OverwriteOptionValues() {
            super(OverwriteOption.class, Integer.class);
            this.addConstant("Throw", 0L);
            this.addConstant("OverwriteSilently", 1L);
            this.addConstant("DoNotOverwrite", 2L);
            this.addConstant("InvokeExtractProgressEvent", 3L);
        }
    }
}
