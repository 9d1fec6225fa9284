/*
 * Starts from Gs1128Preset2's settings. It replaces the code text with a GS1 string, application
 * identifier 01 followed by 14 digits, in a 144 by 268 pixel image.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

/**
 * <p/> GS1-GTIN preset
 */

class Gs1GtinPreset extends Gs1128Preset2 {
//----------------------------------------------------------------------------------------------------------------------

    /**
     * <p/> Apply configured settings to the given parameters
     * @param parameters generation parameters
     */
    @Override
    public void configure(final BaseGenerationParameters parameters) {
        // The parent runs first, so the code text and image size below override its values.
        super.configure(parameters);

        // The text is 18 characters long: the four characters "(01)" plus 14 digits.
        parameters.getBarcode().setCodeText("(01)12345678901231");
        parameters.setImageHeight(eed.a(144.0f, GraphicsUnit.PIXEL));
        // Same 144 by 268 image as DottedCodePreset.
        parameters.setImageWidth(eed.a(268.0f, GraphicsUnit.PIXEL));
    }

//----------------------------------------------------------------------------------------------------------------------
}
