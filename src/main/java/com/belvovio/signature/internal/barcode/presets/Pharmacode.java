/*
 * Pharmacode preset that implements BarcodePresetConfigurer directly with no parent call, setting
 * a numeric sample text, millimetre bar sizes and a 46 by 116 pixel image.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.Dimensions;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;

class Pharmacode implements BarcodePresetConfigurer {
    @Override
    public void configure(BaseGenerationParameters parameters) {
        parameters.getBarcode().setCodeText("123456");
        // A bar height of 6 mm is twelve times the 0.5 mm X dimension.
        parameters.getBarcode().setBarHeight(Dimensions.of(6F, GraphicsUnit.MILLIMETER));
        parameters.getBarcode().setXDimension(Dimensions.of(0.5F, GraphicsUnit.MILLIMETER));
        parameters.setImageHeight(Dimensions.of(46F, GraphicsUnit.PIXEL));
        parameters.setImageWidth(Dimensions.of(116F, GraphicsUnit.PIXEL));

    }
}
