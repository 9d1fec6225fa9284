/*
 * Configures Aztec generation on top of DefaultLayoutPreset. It sets a 150 by 150 pixel image,
 * UTF-8 code text, ECI value 3 and automatic encode mode, and turns off structured append and
 * reader initialization. The layer count is set to 0.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.AztecEncodeMode;
import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.CharsetHolder;

class AztecPreset extends DefaultLayoutPreset {
    @Override
    public void configure(BaseGenerationParameters generateSettings) {
        // The base layout runs first, so every assignment below takes precedence over any value
        // the base sets for image size or Aztec options.
        super.configure(generateSettings);
        generateSettings.setImageHeight(eed.a(150.0F, GraphicsUnit.PIXEL));
        generateSettings.setImageWidth(eed.a(150.0F, GraphicsUnit.PIXEL));
        generateSettings.getBarcode().getAztec().setCodeTextEncoding(CharsetHolder.toJava(CharsetHolder.getUTF8()));
        generateSettings.getBarcode().getAztec().setECIEncoding(3);
        generateSettings.getBarcode().getAztec().setAztecEncodeMode(AztecEncodeMode.AUTO);
        // Structured append barcode id and count are both set to 0, and the file id is set to
        // ErrorText.empty, so the three settings stay consistent with each other.
        generateSettings.getBarcode().getAztec().setStructuredAppendBarcodeId(0);
        generateSettings.getBarcode().getAztec().setStructuredAppendBarcodesCount(0);
        generateSettings.getBarcode().getAztec().setStructuredAppendFileId(ErrorText.empty);
        generateSettings.getBarcode().getAztec().setReaderInitialization(false);
        generateSettings.getBarcode().getAztec().setLayersCount(0);
    }
}
