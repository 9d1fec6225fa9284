/*
 * Builds a square 150 by 150 pixel layout on top of DefaultLayoutPreset's defaults, then widens
 * the module and sets an Arial code text font.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.shaded.engine.barcode.generation.FontFactory;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.shaded.engine.barcode.generation.UnitFactory;

public class CodeTextFontPreset2 extends DefaultLayoutPreset {
    @Override
    public void configure(BaseGenerationParameters generationParameters) {
        super.configure(generationParameters);
        // This runs after super.configure, so the 4 mm module width replaces the 0.6 mm value that
        // DefaultLayoutPreset sets; moving it above that call would lose it.
        generationParameters.getBarcode().setXDimension(UnitFactory.create(4, GraphicsUnit.MILLIMETER));
        generationParameters.getBarcode().getCodeTextParameters().setFont(FontFactory.create("Arial", 12, GraphicsUnit.POINT, 96, 0));
        generationParameters.setImageHeight(UnitFactory.create(150, GraphicsUnit.PIXEL));
        generationParameters.setImageWidth(UnitFactory.create(150, GraphicsUnit.PIXEL));
    }
}
