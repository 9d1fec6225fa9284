/*
 * Takes BarHeightFontPreset's settings, then sets the same parenthesised sample text as
 * Gs1128CodeTextPreset and a 378 by 144 pixel image.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.shaded.engine.barcode.generation.UnitFactory;

class Gs1128Preset2 extends BarHeightFontPreset {
    @Override
    public void configure(BaseGenerationParameters generationParameters) {
        super.configure(generationParameters);
        // This runs after super.configure, so the text and size override the parent's values.
        generationParameters.getBarcode().setCodeText("(01)95012345678903(3103)000123");
        generationParameters.setImageHeight(UnitFactory.create(144, GraphicsUnit.PIXEL));
        generationParameters.setImageWidth(UnitFactory.create(378, GraphicsUnit.PIXEL));
    }
}
