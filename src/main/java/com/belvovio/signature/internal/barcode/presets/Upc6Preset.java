/*
 * Uses PostalCodePreset with a six-digit sample code text and a 45 by 118 pixel image. The text
 * matches Code6Preset, but the image is much smaller.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

class Upc6Preset extends PostalCodePreset {
    @Override
    public void configure(BaseGenerationParameters generateSettings) {
        super.configure(generateSettings);
        generateSettings.getBarcode().setCodeText("012345");
        generateSettings.setImageHeight(eed.a(45.0F, GraphicsUnit.PIXEL));
        generateSettings.setImageWidth(eed.a(118.0F, GraphicsUnit.PIXEL));
    }
}
