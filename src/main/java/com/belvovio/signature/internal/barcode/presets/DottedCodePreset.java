/*
 * Extends BarHeightFontPreset, keeping its 32 mm bar height and Arial 12-point font. It adds a
 * dotted sample code text and a wider 144 by 268 pixel image.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

/**
 * <p/> Dotted preset
 */

class DottedCodePreset extends BarHeightFontPreset {
//----------------------------------------------------------------------------------------------------------------------

    /**
     * <p/>
     * @param parameters generation parameters
     */
    @Override
    public void configure(final BaseGenerationParameters parameters) {
        // Must run first. It sets the image to 144 by 180, and the lines below replace those
        // values.
        super.configure(parameters);

        // The sample text has 18 digits, split by dots into groups of 2, 2, 6 and 8.
        parameters.getBarcode().setCodeText("12.34.567890.12345678");
        parameters.setImageHeight(eed.a(144.0f, GraphicsUnit.PIXEL));
        // Width grows from the parent's 180 to 268 pixels, and the height stays at 144.
        parameters.setImageWidth(eed.a(268.0f, GraphicsUnit.PIXEL));
    }

//----------------------------------------------------------------------------------------------------------------------
}
