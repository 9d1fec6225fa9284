/*
 * Uses DefaultLayoutPreset's defaults with a square 150 by 150 pixel image and sets no code text
 * of its own.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.shaded.engine.barcode.generation.UnitFactory;

class Square150Preset extends DefaultLayoutPreset {
    @Override
    public void configure(BaseGenerationParameters generationParameters) {
        super.configure(generationParameters);
        // DefaultLayoutPreset sets no image size, so these are the only size values written along
        // this chain.
        generationParameters.setImageHeight(UnitFactory.create(150, GraphicsUnit.PIXEL));
        generationParameters.setImageWidth(UnitFactory.create(150, GraphicsUnit.PIXEL));
    }
}
