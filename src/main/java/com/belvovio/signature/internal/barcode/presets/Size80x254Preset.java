/*
 * Applies BaseBarcodePreset's settings, then fixes the image at 254 pixels wide by 80 high.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.shaded.engine.barcode.generation.UnitFactory;

class Size80x254Preset extends BaseBarcodePreset {
    @Override
    public void configure(BaseGenerationParameters generationParameters) {
        super.configure(generationParameters);
        // This is set after super.configure, so the size replaces any image size the base preset
        // chose.
        generationParameters.setImageHeight(UnitFactory.create(80, GraphicsUnit.PIXEL));
        generationParameters.setImageWidth(UnitFactory.create(254, GraphicsUnit.PIXEL));
    }
}
