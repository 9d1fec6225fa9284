/*
 * Builds on AbstractGs1Preset's settings, then sets the DataBar aspect ratio to 33 and an image
 * 148 pixels high by 100 wide, taller than it is wide.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

/**
 * <p/> DataBar preset
 */
class DataBarPreset extends AbstractGs1Preset {
//----------------------------------------------------------------------------------------------------------------------

    /**
     * <p/> Apply configured settings to the given parameters
     * @param parameters generation parameters
     */
    @Override
    public void configure(final BaseGenerationParameters parameters) {
        // Inherited settings are applied first, so the DataBar values below win if the parent sets
        // the same fields.
        super.configure(parameters);

        // Only the DataBar section of the barcode parameters receives this ratio; other symbology
        // sections keep their values.
        parameters.getBarcode().getDataBar().setAspectRatio(33.0f);
        parameters.setImageHeight(eed.a(148.0f, GraphicsUnit.PIXEL));
        parameters.setImageWidth(eed.a(100.0f, GraphicsUnit.PIXEL));
    }

//----------------------------------------------------------------------------------------------------------------------
}
