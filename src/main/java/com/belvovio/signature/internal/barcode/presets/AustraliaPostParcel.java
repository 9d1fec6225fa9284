/*
 * Takes every setting from PostalCodePreset, then fixes the image at 45 pixels high and 226 wide;
 * the factory returns it for PLANET and POSTNET.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.Dimensions;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;

class AustraliaPostParcel extends PostalCodePreset {
    @Override
    public void configure(BaseGenerationParameters parameters) {
        super.configure(parameters);
        // Set after the parent call, so these sizes replace any the parent chose.
        parameters.setImageHeight(Dimensions.of(45F, GraphicsUnit.PIXEL));
        parameters.setImageWidth(Dimensions.of(226F, GraphicsUnit.PIXEL));
    }
}
