/*
 * Code 16K preset: applies the base preset first, then sets the Code16K section's aspect ratio and
 * quiet zones and gives the image a size of 61 by 162 pixels.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.Dimensions;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;

class Code16K extends BaseBarcodePreset {
    @Override
    public void configure(BaseGenerationParameters parameters) {
        super.configure(parameters);
        parameters.getBarcode().getCode16K().setAspectRatio(8F);
        // The left coefficient is ten times the right one, so the two quiet zones are uneven.
        parameters.getBarcode().getCode16K().setQuietZoneLeftCoef(10);
        parameters.getBarcode().getCode16K().setQuietZoneRightCoef(1);
        parameters.setImageHeight(Dimensions.of(61F, GraphicsUnit.PIXEL));
        parameters.setImageWidth(Dimensions.of(162F, GraphicsUnit.PIXEL));
    }
}
