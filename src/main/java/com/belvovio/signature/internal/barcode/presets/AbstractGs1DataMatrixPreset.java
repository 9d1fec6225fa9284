/*
 * Applies the DefaultLayoutPreset settings first, then replaces the code text with a fixed GS1
 * sample string, so every subclass starts from that value.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;

abstract class AbstractGs1DataMatrixPreset extends DefaultLayoutPreset {
    @Override
    public void configure(BaseGenerationParameters generateSettings) {
        super.configure(generateSettings);
        generateSettings.getBarcode().setCodeText("(01)12345678901234");
    }
}
