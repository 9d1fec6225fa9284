/*
 * Sets every value itself, with no parent preset: a 13-digit sample text, a 32 mm bar height, a
 * 1.02 mm module, an ITF border, an Arial code text font and a 620 by 166 pixel image.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.shaded.engine.barcode.generation.FontFactory;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.shaded.engine.barcode.generation.UnitFactory;

class ItfPreset implements BarcodePresetConfigurer {
    @Override
    public void configure(BaseGenerationParameters generationParameters) {
        generationParameters.getBarcode().setCodeText("9876543210921");
        generationParameters.getBarcode().setBarHeight(UnitFactory.create(32, GraphicsUnit.MILLIMETER));
        generationParameters.getBarcode().setXDimension(UnitFactory.create((float) 1.02, GraphicsUnit.MILLIMETER));
        // The 4.8 mm border is about 4.7 times the 1.02 mm module width (4.8 / 1.02 ≈ 4.71).
        generationParameters.getBarcode().getITF().setItfBorderThickness(UnitFactory.create((float) 4.8, GraphicsUnit.MILLIMETER));
        // This class never sets the code text location, so the location keeps whatever value the
        // parameters already hold.
        generationParameters.getBarcode().getCodeTextParameters().setFont(FontFactory.create("Arial", 12, GraphicsUnit.POINT, 96, 0));
        generationParameters.setImageHeight(UnitFactory.create(166, GraphicsUnit.PIXEL));
        generationParameters.setImageWidth(UnitFactory.create(620, GraphicsUnit.PIXEL));
    }
}
