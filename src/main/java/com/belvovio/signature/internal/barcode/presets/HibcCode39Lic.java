/*
 * Base preset plus a 600 pixel high, 200 pixel wide image and a HIBC sample text; the factory
 * returns it for both the Code 39 and the Code 128 LIC types.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.Dimensions;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;

class HibcCode39Lic extends BaseBarcodePreset {
    @Override
    public void configure(BaseGenerationParameters parameters) {
        super.configure(parameters);
        // The image is taller than it is wide: 600 high against 200 wide.
        parameters.setImageHeight(Dimensions.of(600F, GraphicsUnit.PIXEL));
        parameters.setImageWidth(Dimensions.of(200F, GraphicsUnit.PIXEL));
        parameters.getBarcode().setCodeText("+A99912345675P");
    }
}
