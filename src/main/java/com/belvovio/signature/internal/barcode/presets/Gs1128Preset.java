/*
 * Starts from Gs1SscCodePreset, then sets a GS1 sample code text with application identifier (01)
 * and a 143 by 268 pixel image.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

class Gs1128Preset extends Gs1SscCodePreset {
    @Override
    public void configure(BaseGenerationParameters generateSettings) {
        // Calling super first means this code text and size replace any values the parent preset
        // sets.
        super.configure(generateSettings);
        generateSettings.getBarcode().setCodeText("(01)12345678901231");
        generateSettings.setImageHeight(eed.a(143.0F, GraphicsUnit.PIXEL));
        generateSettings.setImageWidth(eed.a(268.0F, GraphicsUnit.PIXEL));
    }
}
