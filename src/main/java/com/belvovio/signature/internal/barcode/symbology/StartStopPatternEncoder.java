/*
 * Overrides only the start and stop patterns of the inherited encoder, giving the fixed strings
 * "1010" and "201"; all other behaviour comes from the parent.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;

public class StartStopPatternEncoder extends DataLogic2Of5Encoder
{
	public StartStopPatternEncoder(BaseBarcodeOptions options)
	{
		super(options);
	}

	@Override
	protected String getStartPattern()
	{
		return "1010";
	}

	@Override
	protected String getStopPattern()
	{
		return "201";
	}
}
