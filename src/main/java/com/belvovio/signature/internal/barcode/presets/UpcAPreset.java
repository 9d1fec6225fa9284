/*
 * Builds on CodeTextFontPreset's settings with an 11-digit UPC-A code text and a 144 by 234 pixel
 * image.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

/**
 * <p/> UPCA preset
 */

class UpcAPreset extends CodeTextFontPreset {
//----------------------------------------------------------------------------------------------------------------------

    /**
     * <p/>
     * @param parameters generation parameters
     */
    @Override
    public void configure(final BaseGenerationParameters parameters) {
        // The parent runs first, so the code text and image size below override any it sets.
        super.configure(parameters);

        // Eleven digits, one fewer than the 12-digit texts in IsbnPreset and IssnPreset.
        parameters.getBarcode().setCodeText("01234567890");
        parameters.setImageHeight(eed.a(144.0f, GraphicsUnit.PIXEL));
        parameters.setImageWidth(eed.a(234.0f, GraphicsUnit.PIXEL));
    }

//----------------------------------------------------------------------------------------------------------------------
}
