/*
 * Named int constants for TIFF compression choices, registered with the Enum helper under matching
 * names with Integer as the underlying type.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;

public final class TiffCompressionTypes extends Enum {
    /**
     * 0 is the default choice; the values run in order up to RLE at 5.
     */
    public static final int Default = 0;
    public static final int None = 1;
    public static final int CCITT3 = 2;
    public static final int CCITT4 = 3;
    public static final int LZW = 4;
    public static final int RLE = 5;



    /**
     * Private so that the class only holds constants.
     */
    private TiffCompressionTypes() {
    }

    static {
        // Runs once, at class initialization, and widens each value to long when registering it.
        Enum.register(new Enum.PlainEnumInfo(TiffCompressionTypes.class, Integer.class) {
            {
                addConstant("Default", (long) (TiffCompressionTypes.Default));
                addConstant("None", (long) (TiffCompressionTypes.None));
                addConstant("CCITT3", (long) (TiffCompressionTypes.CCITT3));
                addConstant("CCITT4", (long) (TiffCompressionTypes.CCITT4));
                addConstant("LZW", (long) (TiffCompressionTypes.LZW));
                addConstant("RLE", (long) (TiffCompressionTypes.RLE));
            }
        });
    }
}
