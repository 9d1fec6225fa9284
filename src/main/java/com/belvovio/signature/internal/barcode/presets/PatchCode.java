/*
 * Patch code preset that implements BarcodePresetConfigurer directly and calls no parent, so only
 * the values set here apply: inch-based bar height and element width, a wide-to-narrow ratio, a
 * sample caption in 12 point Arial, and a 202 by 88 pixel image.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.Dimensions;
import com.belvovio.signature.internal.c.a.b.generation.Fonts;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;

class PatchCode implements BarcodePresetConfigurer {
    @Override
    public void configure(BaseGenerationParameters parameters) {
        parameters.getBarcode().setBarHeight(Dimensions.of(2F, GraphicsUnit.INCH));
        parameters.getBarcode().setXDimension(Dimensions.of(0.08F, GraphicsUnit.INCH));
        // With a 0.08 inch narrow element, the 2.5 ratio makes each wide element 0.08 × 2.5 = 0.2
        // inch.
        parameters.getBarcode().setWideNarrowRatio(2.5F);
        parameters.getBarcode().setCodeText("Patch I");
        parameters.getBarcode().getCodeTextParameters().setFont(
                Fonts.create("Arial",
                        12F,
                        GraphicsUnit.POINT,
                        96F,
                        0
                ));
        parameters.setImageHeight(Dimensions.of(202F, GraphicsUnit.PIXEL));
        parameters.setImageWidth(Dimensions.of(88F, GraphicsUnit.PIXEL));
    }


}
