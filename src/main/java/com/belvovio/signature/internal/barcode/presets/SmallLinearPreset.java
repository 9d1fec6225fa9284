/*
 * Keeps the base 15 mm bar height and 0.6 mm X-dimension and only sets an image 80 pixels high by
 * 312 wide.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

//----------------------------------------------------------------------------------------------------------------------

/**
 * <p/> Small linear preset
 */
class SmallLinearPreset extends BaseBarcodePreset {
//----------------------------------------------------------------------------------------------------------------------

    /**
     * <p/> Apply configured settings to the given parameters
     * @param parameters generation parameters
     */
    @Override
    public void configure(final BaseGenerationParameters parameters) {
        // Required, because this class sets no bar dimensions. Without the base call, those fields
        // would keep whatever the parameters object held before.
        super.configure(parameters);

        parameters.setImageHeight(eed.a(80.0f, GraphicsUnit.PIXEL));
        // 312 is the widest of the three linear size presets (218, 230 and 312), which all use an
        // 80 pixel height.
        parameters.setImageWidth(eed.a(312.0f, GraphicsUnit.PIXEL));
    }

//----------------------------------------------------------------------------------------------------------------------
}
