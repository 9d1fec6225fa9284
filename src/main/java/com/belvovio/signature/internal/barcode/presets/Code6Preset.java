/*
 * Builds on BaseBarcodePreset with a six-digit sample code text and an 80 by 320 pixel image,
 * which is four times as wide as it is tall.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

class Code6Preset extends BaseBarcodePreset {
    @Override
    public void configure(BaseGenerationParameters generateSettings) {
        super.configure(generateSettings);
        generateSettings.getBarcode().setCodeText("012345");

        // The size is set after super, so these pixel values replace any image size the base
        // preset applied.
        generateSettings.setImageHeight(eed.a(80F, GraphicsUnit.PIXEL));
        generateSettings.setImageWidth(eed.a(320F, GraphicsUnit.PIXEL));
    }
}
