/*
 * Sets up a standalone postal layout: a ten-digit sample text, 5.8 mm full bars, a 0.6 mm module,
 * matching short-bar heights for two postal settings and a 148 by 45 pixel image.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.shaded.engine.barcode.generation.UnitFactory;

class PostalCodePreset implements BarcodePresetConfigurer {
    @Override
    public void configure(BaseGenerationParameters generationParameters) {
        generationParameters.getBarcode().setCodeText("1139546554");
        generationParameters.getBarcode().setBarHeight(UnitFactory.create((float) 5.8, GraphicsUnit.MILLIMETER));
        generationParameters.getBarcode().setXDimension(UnitFactory.create((float) 0.6, GraphicsUnit.MILLIMETER));
        // 3.654 mm is 63% of the 5.8 mm bar height (5.8 × 0.63 = 3.654). The same value goes to
        // the Australian Post setting here and to the postal setting on the next line.
        generationParameters.getBarcode().getAustralianPost().setAustralianPostShortBarHeight(UnitFactory.create(3.6540003F, GraphicsUnit.MILLIMETER));
        generationParameters.getBarcode().getPostal().setPostalShortBarHeight(UnitFactory.create(3.6540003F, GraphicsUnit.MILLIMETER));
        generationParameters.setImageWidth(UnitFactory.create(148, GraphicsUnit.PIXEL));
        generationParameters.setImageHeight(UnitFactory.create(45, GraphicsUnit.PIXEL));
    }
}
