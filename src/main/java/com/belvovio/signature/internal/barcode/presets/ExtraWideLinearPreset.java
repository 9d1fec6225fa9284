/*
 * Keeps the base 15 mm bar height and 0.6 mm X-dimension and sets only the image size, 80 pixels
 * high by 230 wide. It is one of three linear size presets, alongside WideLinearPreset at 218 and
 * SmallLinearPreset at 312 pixels of width, and all three use an 80 pixel height.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

//----------------------------------------------------------------------------------------------------------------------

/**
 * <p/> Extra Wide Linear preset
 */
class ExtraWideLinearPreset extends BaseBarcodePreset {
//----------------------------------------------------------------------------------------------------------------------

    /**
     * <p/> Apply configured settings to the given parameters
     * @param parameters generation parameters
     */
//----------------------------------------------------------------------------------------------------------------------
    @Override
    public void configure(final BaseGenerationParameters parameters) {
        // Base defaults come first. This class sets no symbology field of its own, so the bar
        // dimensions come only from this call.
        super.configure(parameters);

        parameters.setImageHeight(eed.a(80.0f, GraphicsUnit.PIXEL));
        // 230 pixels is 12 more than WideLinearPreset and 82 less than SmallLinearPreset.
        parameters.setImageWidth(eed.a(230.0f, GraphicsUnit.PIXEL));
    }
}
