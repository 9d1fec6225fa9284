/*
 * Declares integer codes for coordinate mapping modes and registers each one with EnumBase under a
 * name. The class only holds constants and cannot be instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class MapMode extends EnumBase {
    /**
     * The codes run consecutively from 1 to 9 with no zero member, so a value of 0 matches none of
     * them. Compare them by equality, since they are not bit flags.
     */
    public static final int TEXT = 1;
    public static final int LO_METRIC = 2;
    public static final int HI_METRIC = 3;
    public static final int LO_ENGLISH = 4;
    public static final int HI_ENGLISH = 5;
    public static final int TWIPS = 6;
    public static final int ISOTROPIC = 7;
    public static final int ANISOTROPIC = 8;
    public static final int DPI = 9;

    static {
        EnumBase.register(new EnumBase.EnumDefinition(
                MapMode.class,
                Integer.class
        ) {
            {
                add("Text", TEXT);
                add("LoMetric", LO_METRIC);
                add("HiMetric", HI_METRIC);
                add("LoEnglish", LO_ENGLISH);
                add("HiEnglish", HI_ENGLISH);
                add("Twips", TWIPS);
                add("Isotropic", ISOTROPIC);
                add("Anisotropic", ANISOTROPIC);
                add("Dpi", DPI);
            }
        });
    }

    private MapMode() {
    }
}
