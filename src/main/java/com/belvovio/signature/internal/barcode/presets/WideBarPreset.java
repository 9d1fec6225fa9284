/*
 * Applies BaseBarcodePreset, then an 80 by 384 pixel image, the widest of the 80 pixel presets.
 * The size is set after super, so it overrides the base.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

class WideBarPreset extends BaseBarcodePreset {
    @Override
    public void configure(BaseGenerationParameters generateSettings) {
        super.configure(generateSettings);
        generateSettings.setImageHeight(eed.a(80.0F, GraphicsUnit.PIXEL));
        generateSettings.setImageWidth(eed.a(384.0F, GraphicsUnit.PIXEL));
    }
}
