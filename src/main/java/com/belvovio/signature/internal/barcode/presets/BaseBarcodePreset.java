package com.belvovio.signature.internal.barcode.presets;

import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.c.a.b.generation.GraphicsUnit;
import com.belvovio.signature.internal.c.a.b.generation.eed;

//----------------------------------------------------------------------------------------------------------------------

/**
 * <p/> Base barcode preset which sets default bar height and x-dimension
 */
abstract class BaseBarcodePreset implements BarcodePresetConfigurer {
//----------------------------------------------------------------------------------------------------------------------

	/**
	 * <p/> Apply configured settings to the given parameters
         * @param parameters generation parameters
	 */
	@Override
	public void configure(final BaseGenerationParameters parameters) {
		// Every preset that calls super.configure first starts from a 15 mm bar height; a subclass
		// that wants another height must set it after that call, or this value wins.
		parameters.getBarcode().setBarHeight(eed.a(15.0f, GraphicsUnit.MILLIMETER));
		// The x-dimension defaults to 0.6 mm. Any subclass that needs a different module width has
		// to assign it after super.configure.
		parameters.getBarcode().setXDimension(eed.a(0.6f, GraphicsUnit.MILLIMETER));
	}

//----------------------------------------------------------------------------------------------------------------------
}
