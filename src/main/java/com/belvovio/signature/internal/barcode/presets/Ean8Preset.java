/*
 * Adds an eight-digit sample code text and a 256 by 80 pixel image to BaseBarcodePreset's
 * settings.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.shaded.engine.barcode.generation.UnitFactory;

class Ean8Preset extends BaseBarcodePreset {
    @Override
    public void configure(BaseGenerationParameters generationParameters) {
        super.configure(generationParameters);
        // These are assigned after super.configure, so they take precedence over any text or size
        // the base class set.
        generationParameters.getBarcode().setCodeText("01234567");
        generationParameters.setImageHeight(UnitFactory.create(80, GraphicsUnit.PIXEL));
        generationParameters.setImageWidth(UnitFactory.create(256, GraphicsUnit.PIXEL));
    }
}
