/*
 * Base for several layout presets: it hides the code text, fixes a 15 mm bar height and a 0.6 mm
 * module width, and sets aspect ratio 1 for nine symbology settings. It sets no image size and no
 * code text. Subclasses call configure first and then set those values, overriding any default
 * they need to change.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.CodeLocation;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.shaded.engine.barcode.generation.UnitFactory;

abstract class DefaultLayoutPreset implements BarcodePresetConfigurer {
    @Override
    public void configure(BaseGenerationParameters generationParameters) {
        // CodeLocation.NONE is inherited even by subclasses that set a code text font, such as
        // CodeTextFontPreset2, because none of them reset the location.
        generationParameters.getBarcode().getCodeTextParameters().setLocation(CodeLocation.NONE);
        generationParameters.getBarcode().setBarHeight(UnitFactory.create(15, GraphicsUnit.MILLIMETER));
        generationParameters.getBarcode().setXDimension(UnitFactory.create((float) 0.6, GraphicsUnit.MILLIMETER));
        generationParameters.getBarcode().getAztec().setAspectRatio(1);
        generationParameters.getBarcode().getMaxiCode().setAspectRatio(1);
        generationParameters.getBarcode().getQR().setAspectRatio(1);
        generationParameters.getBarcode().getPdf417().setAspectRatio(1);
        generationParameters.getBarcode().getDotCode().setAspectRatio(1);
        generationParameters.getBarcode().getCode16K().setAspectRatio(1);
        generationParameters.getBarcode().getDataMatrix().setAspectRatio(1);
        generationParameters.getBarcode().getCodablock().setAspectRatio(1);
        generationParameters.getBarcode().getDataBar().setAspectRatio(1);
    }
}
