/*
 * Configures a standalone layout with no parent preset: a 12-digit sample text, 22.85 mm bars, a
 * 0.33 mm module, an 8-point Arial code text font and a 104 by 95 pixel image.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.shaded.engine.barcode.generation.FontFactory;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.shaded.engine.barcode.generation.UnitFactory;

class Upc12Preset implements BarcodePresetConfigurer {
    @Override
    public void configure(BaseGenerationParameters generationParameters) {
        generationParameters.getBarcode().setCodeText("590123412345");
        // Bar height is about 69 module widths (22.85 / 0.33 ≈ 69.2), so changing the module width
        // alone changes this ratio.
        generationParameters.getBarcode().setBarHeight(UnitFactory.create((float) 22.85, GraphicsUnit.MILLIMETER));
        generationParameters.getBarcode().setXDimension(UnitFactory.create((float) 0.33, GraphicsUnit.MILLIMETER));
        generationParameters.getBarcode().getCodeTextParameters().setFont(FontFactory.create("Arial", 8, GraphicsUnit.POINT, 96, 0));
        generationParameters.setImageHeight(UnitFactory.create(95, GraphicsUnit.PIXEL));
        generationParameters.setImageWidth(UnitFactory.create(104, GraphicsUnit.PIXEL));
    }
}
