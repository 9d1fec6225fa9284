/*
 * Reuses ItfPreset's settings for a six-digit add-on sample in a 166 by 332 pixel image.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

/**
 * <p/> SixDigit add-on preset
 */

class SixDigitPreset extends ItfPreset {
//----------------------------------------------------------------------------------------------------------------------

    /**
     * <p/>
     * @param parameters generation parameters
     */
    @Override
    public void configure(final BaseGenerationParameters parameters) {
        // The parent runs first, so the code text and image size below override the ones it sets.
        super.configure(parameters);

        parameters.getBarcode().setCodeText("123456");
        parameters.setImageHeight(eed.a(166.0f, GraphicsUnit.PIXEL));
        // Width is exactly twice the height: 332 = 2 × 166.
        parameters.setImageWidth(eed.a(332.0f, GraphicsUnit.PIXEL));
    }

//----------------------------------------------------------------------------------------------------------------------
}
