/*
 * Data Matrix preset: after DefaultLayoutPreset runs, it makes the image a 150 pixel square and
 * fills the DataMatrix section with UTF-8 text encoding, an automatic symbol version, zeroed
 * structured-append fields and reader programming switched off.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.DataMatrixVersion;
import com.belvovio.signature.internal.c.a.b.generation.Dimensions;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;

import java.nio.charset.StandardCharsets;

class DataMatrix extends DefaultLayoutPreset {
    @Override
    public void configure(BaseGenerationParameters parameters) {
        super.configure(parameters);
        parameters.setImageHeight(Dimensions.of(150F, GraphicsUnit.PIXEL));
        parameters.setImageWidth(Dimensions.of(150F, GraphicsUnit.PIXEL));
        parameters.getBarcode().getDataMatrix().setCodeTextEncoding(StandardCharsets.UTF_8);
        parameters.getBarcode().getDataMatrix().setDataMatrixVersion(DataMatrixVersion.AUTO);
        // All three structured-append values are reset to zero together, overwriting anything left
        // on a reused parameters object.
        parameters.getBarcode().getDataMatrix().setStructuredAppendBarcodeId(0);
        parameters.getBarcode().getDataMatrix().setStructuredAppendBarcodesCount(0);
        parameters.getBarcode().getDataMatrix().setStructuredAppendFileId(0);
        parameters.getBarcode().getDataMatrix().setECIEncoding(3);
        parameters.getBarcode().getDataMatrix().setReaderProgramming(false);
    }
}
