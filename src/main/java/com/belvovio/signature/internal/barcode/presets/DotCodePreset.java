/*
 * Applies DefaultLayoutPreset's settings, then writes fixed values into the DotCode section of the
 * barcode parameters. It also sets a 4 mm X-dimension, an Arial 12-point caption font and a 225 by
 * 285 pixel image. The DotCode fields listed here are set explicitly, so values left in those
 * fields by an earlier configuration of the same parameters object do not carry over.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.DotCodeEncodeMode;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;
import com.belvovio.signature.internal.c.a.b.generation.ff;

/**
 * <p/> DotCode preset
 */

class DotCodePreset extends DefaultLayoutPreset {
//----------------------------------------------------------------------------------------------------------------------

    /**
     * <p/>
     * @param parameters generation parameters
     */
    @Override
    public void configure(final BaseGenerationParameters parameters) {
        // The parent layout runs first so that the X-dimension and font set below overwrite any it
        // chose.
        super.configure(parameters);

        // The structured-append id and count both receive -1, the same value passed to rows and
        // columns below.
        parameters.getBarcode().getDotCode().setDotCodeStructuredAppendModeBarcodeId(-1);
        parameters.getBarcode().getDotCode().setDotCodeStructuredAppendModeBarcodesCount(-1);
        // Encode mode is AUTO, ECI encoding is set to 3 and reader initialization is turned off.
        parameters.getBarcode().getDotCode().setDotCodeEncodeMode(DotCodeEncodeMode.AUTO);
        parameters.getBarcode().getDotCode().setECIEncoding(3);
        parameters.getBarcode().getDotCode().setReaderInitialization(false);
        parameters.getBarcode().getDotCode().setRows(-1);
        parameters.getBarcode().getDotCode().setColumns(-1);
        // 4 mm replaces any X-dimension set by the parent preset.
        parameters.getBarcode().setXDimension(eed.a(4.0f, GraphicsUnit.MILLIMETER));
        parameters.getBarcode().getCodeTextParameters().setFont(ff.a("Arial", 12.0f, GraphicsUnit.POINT, 96.0f, 0));
        parameters.setImageHeight(eed.a(225.0f, GraphicsUnit.PIXEL));
        parameters.setImageWidth(eed.a(285.0f, GraphicsUnit.PIXEL));
    }

//----------------------------------------------------------------------------------------------------------------------
}
