/*
 * GS1 QR preset: after its parent preset runs, it sets a 46 by 42 pixel image and UTF-8 text
 * encoding in the QR section of the parameters.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.Dimensions;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.CharsetHolder;

class Gs1Qr extends AbstractGs1DataMatrixPreset {

    @Override
    public void configure(BaseGenerationParameters parameters) {
        super.configure(parameters);
        parameters.setImageHeight(Dimensions.of(46F, GraphicsUnit.PIXEL));
        parameters.setImageWidth(Dimensions.of(42F, GraphicsUnit.PIXEL));
        // The charset is CharsetHolder's UTF-8 value passed through toJava, unlike DataMatrix,
        // which uses StandardCharsets.UTF_8 directly.
        parameters.getBarcode().getQR().setCodeTextEncoding(CharsetHolder.toJava(CharsetHolder.getUTF8()));
    }
}
