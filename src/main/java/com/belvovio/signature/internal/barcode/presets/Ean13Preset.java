/*
 * Reuses the Upc12Preset configuration, then replaces its code text with a 12-digit sample and
 * sets a 95 by 104 pixel image.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

class Ean13Preset extends Upc12Preset {
    @Override
    public void configure(BaseGenerationParameters generateSettings) {
        // Running super first lets the code text and size below override any values Upc12Preset
        // sets.
        super.configure(generateSettings);
        generateSettings.getBarcode().setCodeText("978012345678");
        generateSettings.setImageHeight(eed.a(95.0F, GraphicsUnit.PIXEL));
        generateSettings.setImageWidth(eed.a(104.0F, GraphicsUnit.PIXEL));
    }
}
