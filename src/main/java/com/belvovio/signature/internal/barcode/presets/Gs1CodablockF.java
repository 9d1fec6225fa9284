/*
 * GS1 variant of the Codablock preset: runs CodablockPreset, then swaps in a GS1-form sample text
 * and a 91 by 224 pixel image.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.Dimensions;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;

class Gs1CodablockF extends CodablockPreset {


    @Override
    public void configure(BaseGenerationParameters parameters) {
        super.configure(parameters);
        // The sample text opens with the bracketed application identifier (01) followed by 14
        // digits.
        parameters.getBarcode().setCodeText("(01)12345678901234");
        parameters.setImageHeight(Dimensions.of(91F,GraphicsUnit.PIXEL));
        parameters.setImageWidth(Dimensions.of(224F,GraphicsUnit.PIXEL));
    }
}
