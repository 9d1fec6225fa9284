/*
 * Adds a nine-digit sample code text and a 198 by 144 pixel image to CodeTextFontPreset's
 * settings.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.shaded.engine.barcode.generation.UnitFactory;

class NumericPreset9 extends CodeTextFontPreset {
    @Override
    public void configure(BaseGenerationParameters generationParameters) {
        super.configure(generationParameters);
        // This is called after super.configure, so these values override any text or size the
        // parent set.
        generationParameters.getBarcode().setCodeText("012345678");
        generationParameters.setImageHeight(UnitFactory.create(144, GraphicsUnit.PIXEL));
        generationParameters.setImageWidth(UnitFactory.create(198, GraphicsUnit.PIXEL));
    }
}
