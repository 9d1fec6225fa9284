/*
 * Applies DefaultLayoutPreset's settings, then fills the MaxiCode section of the barcode
 * parameters with fixed mode, aspect ratio and structured-append values. It also sets a 5 mm
 * X-dimension, an Arial 12-point caption font with 10 pixels of caption space, and a 639 by 579
 * pixel image.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;
import com.belvovio.signature.internal.c.a.b.generation.ff;

/**
 * <p/> MaxiCode preset
 */

class MaxiCodePreset extends DefaultLayoutPreset {
//----------------------------------------------------------------------------------------------------------------------

    /**
     * <p/> Apply configured settings to the given parameters
     * @param parameters generation parameters
     */
    @Override
    public void configure(final BaseGenerationParameters parameters) {
        // The parent runs first, so the X-dimension and font below replace any it chose.
        super.configure(parameters);

        parameters.getBarcode().setXDimension(eed.a(5.0f, GraphicsUnit.MILLIMETER));
        // This ratio is below 1, unlike the Codablock and DataBar presets, which use 10, 33 and
        // 34.
        parameters.getBarcode().getMaxiCode().setAspectRatio(0.8660258f);
        parameters.getBarcode().getMaxiCode().setMaxiCodeMode(4);
        // The structured-append id is 0 while the count is -1. DotCodePreset passes -1 for both.
        parameters.getBarcode().getMaxiCode().setMaxiCodeStructuredAppendModeBarcodeId(0);
        parameters.getBarcode().getMaxiCode().setMaxiCodeStructuredAppendModeBarcodesCount(-1);
        parameters.getBarcode().getCodeTextParameters().setFont(ff.a("Arial", 12.0f, GraphicsUnit.POINT, 96.0f, 0));
        // The caption space is set in pixels directly, not through a unit value like the other
        // dimensions.
        parameters.getBarcode().getCodeTextParameters().getSpace().setPixels(10.0f);
        parameters.setImageHeight(eed.a(639.0f, GraphicsUnit.PIXEL));
        // Height 639 exceeds width 579, as in DataBarPreset.
        parameters.setImageWidth(eed.a(579.0f, GraphicsUnit.PIXEL));
    }

//----------------------------------------------------------------------------------------------------------------------
}
