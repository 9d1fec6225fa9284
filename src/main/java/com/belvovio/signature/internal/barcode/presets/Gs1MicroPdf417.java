/*
 * Keeps every MicroPdf417 setting, including those it inherits from Pdf417, and only replaces the
 * code text with a GS1 sample starting with application identifier (01).
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;

public class Gs1MicroPdf417 extends MicroPdf417 {

    @Override
    public void configure(BaseGenerationParameters parameters) {
        super.configure(parameters);
        parameters.getBarcode().setCodeText("(01)12345678901231");
    }
}
