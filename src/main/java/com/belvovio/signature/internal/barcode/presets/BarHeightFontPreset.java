/*
 * Raises the base preset's bar height and adds an Arial 12-point caption font and a 144 by 180
 * pixel image. DottedCodePreset and Isbt128Preset extend this class and call this method first.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;
import com.belvovio.signature.internal.c.a.b.generation.ff;

/**
 * <p/> BarHeightFont preset
 */

class BarHeightFontPreset extends BaseBarcodePreset {
//----------------------------------------------------------------------------------------------------------------------

    /**
     * <p/> Apply configured settings to the given parameters
     * @param parameters generation parameters
     */
    @Override
    public void configure(final BaseGenerationParameters parameters) {
        // Must run first. The base sets a 15 mm bar height and a 0.6 mm X-dimension, and the lines
        // below overwrite only the height.
        super.configure(parameters);

        // 32 mm replaces the base 15 mm. It is kept because it is written after super.configure.
        parameters.getBarcode().setBarHeight(eed.a(32.0f, GraphicsUnit.MILLIMETER));
        parameters.getBarcode().getCodeTextParameters().setFont(ff.a("Arial", 12.0f, GraphicsUnit.POINT, 96.0f, 0));
        // Subclasses may overwrite these image dimensions after calling this method.
        parameters.setImageHeight(eed.a(144.0f, GraphicsUnit.PIXEL));
        parameters.setImageWidth(eed.a(180.0f, GraphicsUnit.PIXEL));
    }

//----------------------------------------------------------------------------------------------------------------------
}
