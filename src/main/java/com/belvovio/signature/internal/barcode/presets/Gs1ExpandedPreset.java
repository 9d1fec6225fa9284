/*
 * Keeps the CodeTextFontPreset2 settings and sets a GS1 sample code text that chains three
 * application identifiers: (01), (17) and (10).
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;

public class Gs1ExpandedPreset extends CodeTextFontPreset2 {
    @Override
	public void configure(BaseGenerationParameters generateSettings) {
		super.configure(generateSettings);
		generateSettings.getBarcode().setCodeText("(01)03453120000011(17)191125(10)ABCD1234");
	}
}
