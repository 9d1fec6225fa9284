/*
 * Inherits the GS1 sample code text from AbstractGs1Preset and sets a 150 by 320 pixel image.
 * Calling super first keeps that code text while these sizes apply last.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

class Gs1Preset extends AbstractGs1Preset {
    @Override
    public void configure(BaseGenerationParameters generateSettings) {
        super.configure(generateSettings);
        generateSettings.setImageHeight(eed.a(150.0F, GraphicsUnit.PIXEL));
        generateSettings.setImageWidth(eed.a(320.0F, GraphicsUnit.PIXEL));
    }
}
