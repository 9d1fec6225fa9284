/*
 * Applies AbstractGs1Preset's settings, then fixes the image at 158 pixels wide by 72 high.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.shaded.engine.barcode.generation.UnitFactory;

class Size72x158Preset extends AbstractGs1Preset {
    @Override
    public void configure(BaseGenerationParameters generationParameters) {
        super.configure(generationParameters);
        // This is set after super.configure, so the size replaces any image size the parent chose.
        generationParameters.setImageHeight(UnitFactory.create(72, GraphicsUnit.PIXEL));
        generationParameters.setImageWidth(UnitFactory.create(158, GraphicsUnit.PIXEL));
    }
}
