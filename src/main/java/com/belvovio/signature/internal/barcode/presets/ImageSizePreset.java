/*
 * Takes AbstractGs1Preset's settings unchanged and only fixes the image at 80 pixels high by 192
 * wide.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

/**
 * <p/> ImageSize preset
 */

class ImageSizePreset extends AbstractGs1Preset {
//----------------------------------------------------------------------------------------------------------------------

    /**
     * <p/>
     * @param parameters generation parameters
     */
    @Override
    public void configure(final BaseGenerationParameters parameters) {
        // Parent settings run first. Nothing below touches code text or bar dimensions, so any
        // values the parent sets are kept.
        super.configure(parameters);

        parameters.setImageHeight(eed.a(80.0f, GraphicsUnit.PIXEL));
        // 192 is 2.4 times the 80 pixel height.
        parameters.setImageWidth(eed.a(192.0f, GraphicsUnit.PIXEL));
    }

//----------------------------------------------------------------------------------------------------------------------
}
