/*
 * Keeps the base 15 mm bar height and 0.6 mm X-dimension and sets only an image 80 pixels high by
 * 218 wide, the narrowest of the three linear size presets.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

/**
 * <p/> Wide Linear preset
 */

class WideLinearPreset extends BaseBarcodePreset {
//----------------------------------------------------------------------------------------------------------------------

    /**
     * <p/>
     * @param parameters generation parameters
     */
    @Override
    public void configure(final BaseGenerationParameters parameters) {
        // Without this call the bar height and X-dimension would not be set, since the lines below
        // change only the image size.
        super.configure(parameters);

        parameters.setImageHeight(eed.a(80.0f, GraphicsUnit.PIXEL));
        // 218 is 12 less than ExtraWideLinearPreset's 230.
        parameters.setImageWidth(eed.a(218.0f, GraphicsUnit.PIXEL));
    }

//----------------------------------------------------------------------------------------------------------------------
}
