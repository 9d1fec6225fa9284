/*
 * Builds on PostalCodePreset with a 20-digit sample code text and a 45 by 258 pixel image, the
 * widest of the 45 pixel presets here.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

class Numeric20Preset extends PostalCodePreset {
    @Override
    public void configure(BaseGenerationParameters generateSettings) {
        super.configure(generateSettings);
        generateSettings.getBarcode().setCodeText("01234567094987654321");
        generateSettings.setImageHeight(eed.a(45.0F, GraphicsUnit.PIXEL));
        generateSettings.setImageWidth(eed.a(258.0F, GraphicsUnit.PIXEL));
    }
}
