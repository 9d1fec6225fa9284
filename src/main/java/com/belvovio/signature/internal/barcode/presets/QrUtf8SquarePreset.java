/*
 * Uses the same defaults and 150 by 150 pixel image as QrUtf8Preset, and also sets QR text
 * encoding to UTF-8.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.shaded.engine.barcode.generation.UnitFactory;

import java.nio.charset.StandardCharsets;

class QrUtf8SquarePreset extends DefaultLayoutPreset {
    @Override
    public void configure(BaseGenerationParameters generationParameters) {
        super.configure(generationParameters);
        generationParameters.setImageHeight(UnitFactory.create(150, GraphicsUnit.PIXEL));
        generationParameters.setImageWidth(UnitFactory.create(150, GraphicsUnit.PIXEL));
        // The charset comes straight from StandardCharsets rather than being converted through
        // CharsetHolder as in QrUtf8Preset.
        generationParameters.getBarcode().getQR().setCodeTextEncoding(StandardCharsets.UTF_8);
    }
}
