/*
 * Reuses DotCodePreset's full configuration and changes only the sample code text, which is
 * written with parenthesised groups.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;

class Gs1128CodeTextPreset extends DotCodePreset {
    @Override
    public void configure(BaseGenerationParameters generationParameters) {
        super.configure(generationParameters);
        generationParameters.getBarcode().setCodeText("(01)95012345678903(3103)000123");
    }
}
