/*
 * Sets a square 100 by 100 pixel image and a long sample code text on top of DefaultLayoutPreset's
 * defaults.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.shaded.engine.barcode.generation.UnitFactory;

class SquareCodeTextPreset extends DefaultLayoutPreset {
    @Override
    public void configure(BaseGenerationParameters generationParameters) {
        super.configure(generationParameters);
        generationParameters.setImageHeight(UnitFactory.create(100, GraphicsUnit.PIXEL));
        generationParameters.setImageWidth(UnitFactory.create(100, GraphicsUnit.PIXEL));
        // DefaultLayoutPreset sets the code text location to NONE and nothing here changes it, so
        // this text is only encoded, not placed as a readable line.
        generationParameters.getBarcode().setCodeText("+/EU720060FF0/O523201/Z34H159/M9842431340V");
    }
}
