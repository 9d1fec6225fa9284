/*
 * Sets a sample coupon code text and a 113 by 95 pixel image on top of Ean8Preset2's settings, and
 * derives the supplement gap from the module width.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.shaded.engine.barcode.generation.UnitFactory;

class CouponPreset extends Ean8Preset2 {
    @Override
    public void configure(BaseGenerationParameters generationParameters) {
        super.configure(generationParameters);
        generationParameters.getBarcode().setCodeText("514141100906(8102)03");
        // supplement space is expressed as a multiple of the module width
        final int supplementSpaceModules = 6;
        // This reads the X dimension that super.configure left in place, so it must stay after
        // that call; for example, a 0.5 mm module gives 0.5 × 6 = 3 mm.
        generationParameters.getBarcode().getCoupon().setSupplementSpace(UnitFactory.create(generationParameters.getBarcode().getXDimension().getMillimeters() * supplementSpaceModules, GraphicsUnit.MILLIMETER));
        generationParameters.setImageHeight(UnitFactory.create(95, GraphicsUnit.PIXEL));
        generationParameters.setImageWidth(UnitFactory.create(113, GraphicsUnit.PIXEL));
    }
}
