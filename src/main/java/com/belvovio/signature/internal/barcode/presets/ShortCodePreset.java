/*
 * Applies PostalCodePreset and sets a 45 by 158 pixel image without touching the code text, so any
 * text the parent sets is kept.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

class ShortCodePreset extends PostalCodePreset {
    @Override
    public void configure(BaseGenerationParameters generateSettings) {
        super.configure(generateSettings);
        generateSettings.setImageHeight(eed.a(45.0F, GraphicsUnit.PIXEL));
        generateSettings.setImageWidth(eed.a(158.0F, GraphicsUnit.PIXEL));
    }
}
