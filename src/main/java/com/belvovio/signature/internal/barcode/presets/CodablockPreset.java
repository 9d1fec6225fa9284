/*
 * Tunes the base linear settings for Codablock output. It keeps the base bar height and
 * X-dimension, sets the Codablock aspect ratio to 10 and fixes the image at 69 by 202 pixels.
 */
package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

/**
 * <p/> Codablock preset
 */
class CodablockPreset extends BaseBarcodePreset {
//----------------------------------------------------------------------------------------------------------------------

	/**
	 * <p/> Apply configured settings to the given parameters
         * @param parameters generation parameters
	 */
	@Override
	public void configure(final BaseGenerationParameters parameters) {
		// Applies the 15 mm bar height and 0.6 mm X-dimension, which this preset leaves unchanged.
		super.configure(parameters);

		// Only the Codablock section of the barcode parameters receives this ratio.
		parameters.getBarcode().getCodablock().setAspectRatio(10.0f);
		parameters.setImageHeight(eed.a(69.0f, GraphicsUnit.PIXEL));
		parameters.setImageWidth(eed.a(202.0f, GraphicsUnit.PIXEL));
	}

//----------------------------------------------------------------------------------------------------------------------
}
