/*
 * Applies BaseBarcodePreset, then an 80 by 254 pixel image. This is the narrowest of the 80 pixel
 * presets beside Code6Preset, MediumBarPreset and WideBarPreset.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

class SizedBarPreset extends BaseBarcodePreset {
    @Override
    public void configure(BaseGenerationParameters generateSettings) {
        super.configure(generateSettings);
        generateSettings.setImageHeight(eed.a(80.0F, GraphicsUnit.PIXEL));
        generateSettings.setImageWidth(eed.a(254.0F, GraphicsUnit.PIXEL));
    }
}
