/*
 * Applies AbstractGs1Preset's settings, then sets a DataBar aspect ratio and a 204 by 165 pixel
 * image.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.shaded.engine.barcode.generation.UnitFactory;

class DataBarAspectPreset extends AbstractGs1Preset {
    @Override
    public void configure(BaseGenerationParameters generationParameters) {
        super.configure(generationParameters);
        // This is set after super.configure, so 34 replaces any DataBar aspect ratio the parent
        // chose.
        generationParameters.getBarcode().getDataBar().setAspectRatio(34);
        generationParameters.setImageHeight(UnitFactory.create(165, GraphicsUnit.PIXEL));
        generationParameters.setImageWidth(UnitFactory.create(204, GraphicsUnit.PIXEL));
    }
}
