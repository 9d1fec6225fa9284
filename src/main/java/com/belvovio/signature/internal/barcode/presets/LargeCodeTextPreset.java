/*
 * Sets a tall image, 200 pixels wide by 600 high, and a sample code text on top of
 * BaseBarcodePreset's settings.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.shaded.engine.barcode.generation.UnitFactory;

class LargeCodeTextPreset extends BaseBarcodePreset {
    @Override
    public void configure(BaseGenerationParameters generationParameters) {
        super.configure(generationParameters);
        generationParameters.setImageHeight(UnitFactory.create(600, GraphicsUnit.PIXEL));
        generationParameters.setImageWidth(UnitFactory.create(200, GraphicsUnit.PIXEL));
        // The text is set last, after super.configure, so it replaces any text the base preset
        // wrote.
        generationParameters.getBarcode().setCodeText("+/EO5232013");
    }
}
