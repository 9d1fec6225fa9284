/*
 * Keeps PostalCodePreset's bar, module and short-bar settings, but swaps in a ten-digit sample
 * text and a wider image.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.shaded.engine.barcode.generation.UnitFactory;

class NumericPreset45x182 extends PostalCodePreset {
    @Override
    public void configure(BaseGenerationParameters generationParameters) {
        super.configure(generationParameters);
        generationParameters.getBarcode().setCodeText("0123456789");
        generationParameters.setImageHeight(UnitFactory.create(45, GraphicsUnit.PIXEL));
        // Height stays at the parent's 45 px, while width grows from 148 to 182 px.
        generationParameters.setImageWidth(UnitFactory.create(182, GraphicsUnit.PIXEL));
    }
}
