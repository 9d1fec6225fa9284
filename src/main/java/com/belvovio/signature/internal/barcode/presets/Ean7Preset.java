/*
 * Reuses the Upc12Preset configuration, then replaces its code text with a seven-digit sample and
 * sets a 93 by 67 pixel image.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

class Ean7Preset extends Upc12Preset {
    @Override
    public void configure(BaseGenerationParameters generateSettings) {
        // Running super first lets the code text and size below override any values Upc12Preset
        // sets.
        super.configure(generateSettings);
        generateSettings.getBarcode().setCodeText("0123456");
        generateSettings.setImageHeight(eed.a(93.0F, GraphicsUnit.PIXEL));
        generateSettings.setImageWidth(eed.a(67.0F, GraphicsUnit.PIXEL));
    }
}
