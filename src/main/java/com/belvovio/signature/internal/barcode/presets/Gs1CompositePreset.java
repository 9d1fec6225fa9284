/*
 * Configures a composite symbol made of a linear EAN-8 part and a 2D part whose type is left on
 * AUTO. Encoding is limited to GS1, and the image is 157 by 134 pixels.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.TwoDComponentType;
import com.belvovio.signature.internal.shaded.engine.barcode.generation.UnitFactory;

public class Gs1CompositePreset extends BaseBarcodePreset {
    @Override
    public void configure(BaseGenerationParameters generationParameters) {
        super.configure(generationParameters);
        // The sample text has two parts joined by a vertical bar: an eight-digit part and a
        // parenthesised part.
        generationParameters.getBarcode().setCodeText("12345670|(21)A12345678");
        generationParameters.getBarcode().getGS1CompositeBar().setLinearComponentType(EncodeTypes.EAN_8);
        generationParameters.getBarcode().getGS1CompositeBar().setTwoDComponentType(TwoDComponentType.AUTO);
        generationParameters.getBarcode().getGS1CompositeBar().setAllowOnlyGS1Encoding(true);
        generationParameters.setImageHeight(UnitFactory.create(134, GraphicsUnit.PIXEL));
        generationParameters.setImageWidth(UnitFactory.create(157, GraphicsUnit.PIXEL));
        // Bar height is given in pixels here rather than millimetres. Because it is set after
        // super.configure, it replaces any height the base preset gave.
        generationParameters.getBarcode().setBarHeight(UnitFactory.create(86, GraphicsUnit.PIXEL));
        generationParameters.getBarcode().getDataBar().setAspectRatio(33);
        generationParameters.getBarcode().getPdf417().setAspectRatio(2);
    }
}
