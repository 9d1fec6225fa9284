/*
 * Base preset plus an 80 by 218 pixel image, returned by the factory for DATA_LOGIC_2_OF_5.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.Dimensions;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;

class DataLogic2of5 extends BaseBarcodePreset {

    @Override
    public void configure(BaseGenerationParameters parameters) {
        super.configure(parameters);
        // The parent runs first, so these dimensions are the ones left in place.
        parameters.setImageHeight(Dimensions.of(80F, GraphicsUnit.PIXEL));
        parameters.setImageWidth(Dimensions.of(218F, GraphicsUnit.PIXEL));
    }
}
