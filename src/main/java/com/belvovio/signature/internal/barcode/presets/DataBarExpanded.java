/*
 * Builds on AbstractGs1Preset and only adds a 150 by 320 pixel image size for the DataBar Expanded
 * type.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.Dimensions;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;

class DataBarExpanded extends AbstractGs1Preset {

    @Override
    public void configure(BaseGenerationParameters parameters) {
        super.configure(parameters);
        // Applied after super.configure, so this size replaces any size the GS1 parent set.
        parameters.setImageHeight(Dimensions.of(150F, GraphicsUnit.PIXEL));
        parameters.setImageWidth(Dimensions.of(320F, GraphicsUnit.PIXEL));
    }
}
