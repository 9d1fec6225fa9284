/*
 * Adds a 13-digit sample code text and a 270 by 144 pixel image to UpcAPreset's settings.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.shaded.engine.barcode.generation.UnitFactory;

class Ean13Preset2 extends UpcAPreset {
    @Override
    public void configure(BaseGenerationParameters generationParameters) {
        super.configure(generationParameters);
        // This is set after super.configure, so the text and image size replace whatever
        // UpcAPreset wrote for them.
        generationParameters.getBarcode().setCodeText("0123456789012");
        generationParameters.setImageHeight(UnitFactory.create(144, GraphicsUnit.PIXEL));
        generationParameters.setImageWidth(UnitFactory.create(270, GraphicsUnit.PIXEL));
    }
}
