package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;

/**
 * <p/> GS1-Expanded2 preset
 */

class Gs1ExpandedPreset2 extends AztecPreset {
//----------------------------------------------------------------------------------------------------------------------

    /**
     * <p/> Apply configured settings to the given parameters
     * @param parameters generation parameters
     */
    @Override
    public void configure(final BaseGenerationParameters parameters) {
        // Parent settings run first; this preset changes nothing but the sample text.
        super.configure(parameters);

        // Two application identifiers in one text: (01) with 14 digits, then (3103) with 6 digits.
        parameters.getBarcode().setCodeText("(01)95012345678903(3103)000123");
    }

//----------------------------------------------------------------------------------------------------------------------
}
