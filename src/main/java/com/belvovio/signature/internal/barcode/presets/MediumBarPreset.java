/*
 * Applies BaseBarcodePreset, then an 80 by 326 pixel image. It shares the 80 pixel height with
 * SizedBarPreset and WideBarPreset and differs from them only in width.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

class MediumBarPreset extends BaseBarcodePreset {
    @Override
    public void configure(BaseGenerationParameters generateSettings) {
        super.configure(generateSettings);
        generateSettings.setImageHeight(eed.a(80.0F, GraphicsUnit.PIXEL));
        generateSettings.setImageWidth(eed.a(326.0F, GraphicsUnit.PIXEL));
    }
}
