package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;

/**
 * <p/> CodeText preset
 */

public class CodeTextPreset extends NumericPreset45x182 {
//----------------------------------------------------------------------------------------------------------------------

    /**
     * <p/> Apply configured settings to the given parameters
     * @param parameters generation parameters
     */
    @Override
    public void configure(final BaseGenerationParameters parameters) {
        // Parent sizes and settings stay in effect; only the code text changes here.
        super.configure(parameters);

        // The five trailing spaces are part of the text, so trimming it changes the encoded value.
        parameters.getBarcode().setCodeText("1100000000000XY11     ");
    }

//----------------------------------------------------------------------------------------------------------------------
}
