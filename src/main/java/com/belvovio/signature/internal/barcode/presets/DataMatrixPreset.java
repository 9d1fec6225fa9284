/*
 * Sets up Data Matrix generation on top of the GS1 Data Matrix preset and keeps its GS1 sample
 * code text. It adds a 35 by 32 pixel image, UTF-8 code text, automatic symbol version and ECI
 * value 3. Structured append and reader programming are switched off.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.DataMatrixVersion;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

import java.nio.charset.StandardCharsets;

class DataMatrixPreset extends AbstractGs1DataMatrixPreset {
    @Override
    public void configure(BaseGenerationParameters generateSettings) {
        // Calling super first inherits the GS1 code text from AbstractGs1DataMatrixPreset, and
        // this method never replaces it.
        super.configure(generateSettings);
        generateSettings.setImageHeight(eed.a(35.0F, GraphicsUnit.PIXEL));
        generateSettings.setImageWidth(eed.a(32.0F, GraphicsUnit.PIXEL));
        generateSettings.getBarcode().getDataMatrix().setCodeTextEncoding(StandardCharsets.UTF_8);
        generateSettings.getBarcode().getDataMatrix().setDataMatrixVersion(DataMatrixVersion.AUTO);
        generateSettings.getBarcode().getDataMatrix().setStructuredAppendBarcodeId(0);
        generateSettings.getBarcode().getDataMatrix().setStructuredAppendBarcodesCount(0);
        generateSettings.getBarcode().getDataMatrix().setStructuredAppendFileId(0);
        generateSettings.getBarcode().getDataMatrix().setECIEncoding(3);
        generateSettings.getBarcode().getDataMatrix().setReaderProgramming(false);
    }
}
