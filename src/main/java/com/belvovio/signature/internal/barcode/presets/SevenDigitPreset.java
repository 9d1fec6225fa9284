/*
 * Reuses Upc12Preset's settings for a seven-digit add-on sample. It gives this sample the
 * narrowest image of these presets, 95 by 67 pixels.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

/**
 * <p/> SevenDigit add-on preset
 */
class SevenDigitPreset extends Upc12Preset {
//----------------------------------------------------------------------------------------------------------------------

    /**
     * <p/>
     * @param parameters generation parameters
     */
    @Override
    public void configure(final BaseGenerationParameters parameters) {
        // The parent runs first, so the code text and image size below override the ones it sets.
        super.configure(parameters);

        parameters.getBarcode().setCodeText("9638507");
        parameters.setImageHeight(eed.a(95.0f, GraphicsUnit.PIXEL));
        // At 67 pixels, the image is narrower than its 95 pixel height.
        parameters.setImageWidth(eed.a(67.0f, GraphicsUnit.PIXEL));
    }

//----------------------------------------------------------------------------------------------------------------------
}
