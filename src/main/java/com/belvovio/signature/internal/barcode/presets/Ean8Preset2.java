/*
 * Reuses Upc12Preset's settings for an EAN-8 sample. It supplies a seven-digit code text and a 95
 * by 113 pixel image.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

/**
 * <p/> EAN8 preset
 */

class Ean8Preset2 extends Upc12Preset {
//----------------------------------------------------------------------------------------------------------------------

    /**
     * <p/>
     * @param parameters generation parameters
     */
    @Override
    public void configure(final BaseGenerationParameters parameters) {
        // The parent runs first, so the code text and image size here replace the ones it sets.
        super.configure(parameters);

        // Seven digits, the same count SevenDigitPreset uses with a different value.
        parameters.getBarcode().setCodeText("0123456");
        parameters.setImageHeight(eed.a(95.0f, GraphicsUnit.PIXEL));
        // Same 95 by 113 size as DataBarStackedPreset.
        parameters.setImageWidth(eed.a(113.0f, GraphicsUnit.PIXEL));
    }

//----------------------------------------------------------------------------------------------------------------------
}
