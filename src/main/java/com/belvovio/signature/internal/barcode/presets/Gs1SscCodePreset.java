/*
 * Sets a GS1 sample with application identifier 00 on top of the base defaults. It adds a 1.25
 * inch bar height, an Arial 12-point caption font and a 143 by 312 pixel image.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;
import com.belvovio.signature.internal.c.a.b.generation.ff;

/**
 * <p/> GS1-Ssc preset
 */

class Gs1SscCodePreset extends BaseBarcodePreset {
//----------------------------------------------------------------------------------------------------------------------

    /**
     * <p/>
     * @param parameters generation parameters
     */
    @Override
    public void configure(final BaseGenerationParameters parameters) {
        // The base sets a 15 mm bar height and a 0.6 mm X-dimension, and only the X-dimension
        // survives the lines below.
        super.configure(parameters);

        parameters.getBarcode().setCodeText("(00)00614141234567890");
        // 1.25 inch is 31.75 mm at 25.4 mm per inch, more than double the 15 mm base height. The
        // unit here is inches rather than millimetres.
        parameters.getBarcode().setBarHeight(eed.a(1.25f, GraphicsUnit.INCH));
        parameters.getBarcode().getCodeTextParameters().setFont(ff.a("Arial", 12.0f, GraphicsUnit.POINT, 96.0f, 0));
        parameters.setImageHeight(eed.a(143.0f, GraphicsUnit.PIXEL));
        // The 312 pixel width matches SmallLinearPreset. The height is one pixel less than the 144
        // used by several other presets.
        parameters.setImageWidth(eed.a(312.0f, GraphicsUnit.PIXEL));
    }

//----------------------------------------------------------------------------------------------------------------------
}
