/*
 * Square 100 by 100 pixel preset with a HIBC sample text, which the factory uses for the Aztec,
 * Data Matrix and QR LIC types alike.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.Dimensions;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;

class HibcAztecLic extends DefaultLayoutPreset {
    @Override
    public void configure(BaseGenerationParameters parameters) {
        super.configure(parameters);
        parameters.setImageHeight(Dimensions.of(100F, GraphicsUnit.PIXEL));
        parameters.setImageWidth(Dimensions.of(100F, GraphicsUnit.PIXEL));
        // Set after the parent call, so this replaces any code text DefaultLayoutPreset chose.
        parameters.getBarcode().setCodeText("+A99912345/$$1022LOT123/Q500N");
    }
}
