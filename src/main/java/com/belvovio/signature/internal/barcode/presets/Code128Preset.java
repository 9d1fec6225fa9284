/*
 * Sets up a Code 128 sample. On top of the base bar height and X-dimension it supplies a
 * 17-character code text that begins with a letter, and sizes the image at 80 by 640 pixels.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

/**
 * <p/> Code 128 preset
 */

class Code128Preset extends BaseBarcodePreset {
//----------------------------------------------------------------------------------------------------------------------

    /**
     * <p/>
     * @param parameters generation parameters
     */
    @Override
    public void configure(final BaseGenerationParameters parameters) {
        // Base defaults come first. Nothing here changes bar height or X-dimension, so the 15 mm
        // and 0.6 mm values stay.
        super.configure(parameters);

        parameters.getBarcode().setCodeText("I1234567890123456");
        parameters.setImageHeight(eed.a(80.0f, GraphicsUnit.PIXEL));
        // 640 pixels is eight times the 80 pixel height, the widest image of these presets.
        parameters.setImageWidth(eed.a(640.0f, GraphicsUnit.PIXEL));
    }

//----------------------------------------------------------------------------------------------------------------------
}
