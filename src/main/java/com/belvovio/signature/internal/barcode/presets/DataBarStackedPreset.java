/*
 * Starts from CouponPreset's settings and turns them into a two-row DataBar layout with aspect
 * ratio 34 and a 95 by 113 pixel image.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

/**
 * <p/> DataBar-Stacked preset
 */

class DataBarStackedPreset extends CouponPreset {
//----------------------------------------------------------------------------------------------------------------------

    /**
     * <p/> Apply configured settings to the given parameters
     * @param parameters generation parameters
     */
    @Override
    public void configure(final BaseGenerationParameters parameters) {
        // Parent settings run first, and each value set below replaces whatever CouponPreset put
        // in the same field.
        super.configure(parameters);

        // Overwrites any inherited DataBar aspect ratio with 34, one more than DataBarPreset uses.
        parameters.getBarcode().getDataBar().setAspectRatio(34.0f);
        parameters.setImageHeight(eed.a(95.0f, GraphicsUnit.PIXEL));
        parameters.setImageWidth(eed.a(113.0f, GraphicsUnit.PIXEL));
        // Two rows give the stacked layout. The image size is the same 95 by 113 used by
        // Ean8Preset2.
        parameters.getBarcode().getDataBar().setRows(2);
    }

//----------------------------------------------------------------------------------------------------------------------
}
