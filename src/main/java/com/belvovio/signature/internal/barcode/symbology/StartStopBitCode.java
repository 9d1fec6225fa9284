/*
 * Reuses the IataTwoOfFiveSymbology encoding but overrides its start pattern with '1010' and its
 * stop pattern with '11010'.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;

public class StartStopBitCode extends IataTwoOfFiveSymbology
{
	public StartStopBitCode(BaseBarcodeOptions options)
	{
		super(options);
	}

	@Override
	public String getStartPattern()
	{
		return "1010";
	}

	@Override
	public String getStopPattern()
	{
		return "11010";
	}
}
