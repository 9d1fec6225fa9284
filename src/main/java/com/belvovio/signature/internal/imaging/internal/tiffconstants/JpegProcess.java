/*
 * Declares five int constants, 0 through 4, that label which baseline image kind a set of options
 * fits. It registers a name-to-value table for them with the Enum base when the class is
 * initialized.
 */
package com.belvovio.signature.internal.imaging.internal.tiffconstants;

public final class JpegProcess extends com.belvovio.signature.internal.imaging.system.Enum {
    static {
        register(new JpegProcessTable());
    }

    private JpegProcess() {
    }

    public static final int Unknown = 0;
    public static final int BaselineBilevel = 1;
    public static final int BaselineGrayscale = 2;
    public static final int BaselinePaletteColor = 3;
    public static final int BaselineRgbFullColor = 4;

    /**
     * The table is registered with Integer as its value type, matching the int fields.
     */
    private static final class JpegProcessTable extends com.belvovio.signature.internal.imaging.system.Enum.SimpleEnum {
        JpegProcessTable() {
            super(JpegProcess.class, Integer.class);

            addConstant("Unknown", 0x0);
            addConstant("BaselineBilevel", 0x1);
            addConstant("BaselineGrayscale", 0x2);
            addConstant("BaselinePaletteColor", 0x3);
            addConstant("BaselineRgbFullColor", 0x4);
        }
    }
}
