/*
 * Gives DefaultLayoutPreset's defaults a 150 by 150 pixel image and sets QR to encode its code
 * text as UTF-8.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.shaded.engine.barcode.generation.UnitFactory;
import com.belvovio.signature.internal.shaded.engine.barcode.internal.ms.System.Text.CharsetHolder;

class QrUtf8Preset extends DefaultLayoutPreset {
    @Override
    public void configure(BaseGenerationParameters generationParameters) {
        super.configure(generationParameters);
        generationParameters.setImageHeight(UnitFactory.create(150, GraphicsUnit.PIXEL));
        generationParameters.setImageWidth(UnitFactory.create(150, GraphicsUnit.PIXEL));
        // CharsetHolder.toJava turns the engine's own UTF-8 holder into a Java charset before it
        // is passed to the QR settings.
        generationParameters.getBarcode().getQR().setCodeTextEncoding(CharsetHolder.toJava(CharsetHolder.getUTF8()));
    }
}
