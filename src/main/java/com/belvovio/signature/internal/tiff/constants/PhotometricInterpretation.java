package com.belvovio.signature.internal.tiff.constants;

import com.belvovio.signature.internal.core.imaging.engine.util.EnumBase;

/**
 * Values of photometric interpretation of the TIFF file.
 */
public final class PhotometricInterpretation extends EnumBase {
    static {
        // These are the codes of the PhotometricInterpretation tag (262). MinIsWhite and
        // MinIsBlack decide whether a sample of 0 is drawn white or black in bilevel and grayscale
        // images.
        register(new EnumBase.EnumDefinition(PhotometricInterpretation.class, Integer.class) {
            {
                /** 0 : min value is white */
                addConstant("MinIsWhite", 0L);

                /** 1 : min value is black */
                addConstant("MinIsBlack", 1L);

                /** 2 : RGB color model */
                addConstant("Rgb", 2L);

                /** 3 : Color map indexed */
                addConstant("Palette", 3L);

                /** 4 : [holdout mask] */
                addConstant("Mask", 4L);

                /** 5 : Color separations */
                addConstant("Separated", 5L);

                /** 6 : CCIR 601 */
                addConstant("Ycbcr", 6L);

                /** 8 : 1976 CIE L*a*b* */
                addConstant("Cielab", 8L);

                /** 9 : ICC L*a*b* */
                addConstant("Icclab", 9L);

                /** 10 : ITU L*a*b* */
                addConstant("Itulab", 10L);

                /** 32844 : CIE Log2(L) { CIELOG = 32844 } */
                addConstant("Logl", 32844L);

                /** 32845 : CIE Log2(L) (u',v') { CIELOGUV = 32845 } */
                addConstant("Logluv", 32845L);
            }
        });
    }

    private PhotometricInterpretation() {}
}
