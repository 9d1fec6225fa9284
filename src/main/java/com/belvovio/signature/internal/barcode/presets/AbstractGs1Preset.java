/*
 * Runs the BaseBarcodePreset configuration first, then sets a fixed GS1 sample code text that
 * subclasses such as Gs1Preset inherit unchanged.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;

abstract class AbstractGs1Preset extends BaseBarcodePreset {
    @Override
    public void configure(BaseGenerationParameters generateSettings) {
        super.configure(generateSettings);
        generateSettings.getBarcode().setCodeText("(01)1234567890123");
    }
}
