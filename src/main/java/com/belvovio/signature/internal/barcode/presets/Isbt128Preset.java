/*
 * Builds on BarHeightFontPreset's 32 mm bar height and Arial 12-point font. It adds a 29-character
 * numeric code text and widens the image to 422 pixels.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

/**
 * <p/> ISBT128 preset
 */

class Isbt128Preset extends BarHeightFontPreset {
//----------------------------------------------------------------------------------------------------------------------

    /**
     * <p/>
     * @param parameters generation parameters
     */
    @Override
    public void configure(final BaseGenerationParameters parameters) {
        // The parent sets a 144 by 180 image first, and the width below replaces 180.
        super.configure(parameters);

        parameters.getBarcode().setCodeText("99712345678901234567890103456");
        // 422 pixels is the widest of the BarHeightFontPreset family, against 180 for the parent
        // and 268 for DottedCodePreset.
        parameters.setImageWidth(eed.a(422.0f, GraphicsUnit.PIXEL));
        // Height 144 matches what the parent already set.
        parameters.setImageHeight(eed.a(144.0f, GraphicsUnit.PIXEL));
    }

//----------------------------------------------------------------------------------------------------------------------
}
