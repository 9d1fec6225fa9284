/*
 * Reuses Upc12Preset's settings for an ISSN sample, with a 12-digit code text starting 977 and a
 * 95 by 104 pixel image.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

/**
 * <p/> ISSN preset
 */

class IssnPreset extends Upc12Preset {
//----------------------------------------------------------------------------------------------------------------------

    /**
     * <p/>
     * @param parameters generation parameters
     */
    @Override
    public void configure(final BaseGenerationParameters parameters) {
        // The parent runs first, so the code text and image size below replace its values while
        // its other settings stay.
        super.configure(parameters);

        // Differs from IsbnPreset only in the 977 prefix. Both classes extend Upc12Preset directly
        // and set the same image size.
        parameters.getBarcode().setCodeText("977012345678");
        parameters.setImageHeight(eed.a(95.0f, GraphicsUnit.PIXEL));
        parameters.setImageWidth(eed.a(104.0f, GraphicsUnit.PIXEL));
    }

//----------------------------------------------------------------------------------------------------------------------
}
