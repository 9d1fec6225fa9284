/*
 * Extends BaseBarcodePreset with a 32 millimeter bar height, a 12 point Arial code text font and a
 * 144 by 198 pixel image.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;
import com.belvovio.signature.internal.c.a.b.generation.ff;

class CodeTextFontPreset extends BaseBarcodePreset {
    @Override
    public void configure(BaseGenerationParameters generateSettings) {
        super.configure(generateSettings);
        // Bar height is given in millimeters while the image size below is in pixels, so the two
        // numbers use different GraphicsUnit values and cannot be compared directly.
        generateSettings.getBarcode().setBarHeight(eed.a(32.0F, GraphicsUnit.MILLIMETER));
        generateSettings.getBarcode().getCodeTextParameters().setFont(ff.a("Arial", 12.0F, GraphicsUnit.POINT, 96.0F, 0));
        generateSettings.setImageHeight(eed.a(144.0F, GraphicsUnit.PIXEL));
        generateSettings.setImageWidth(eed.a(198.0F, GraphicsUnit.PIXEL));
    }
}
