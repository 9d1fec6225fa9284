/*
 * Holds default scan settings and the pattern and code tables that a format-specific subclass
 * fills in its constructor. Each getter returns a fixed default; BarcodeScanParams replaces the
 * start, mid, bias and error values.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.collections2.Dictionary2;

// A class base for storing various data needed by scans for specific barcodes
abstract class BaseScanParams extends CodeSequenceHelper
{
	public PatternClusterer digitPatterns = null;
	
	public Dictionary2<Integer, Integer> startCodes;
	public Dictionary2<Integer, Integer> stopCodes;
	
	public float getStartRatio()
	{
		return 0.70f;
	}
	
	public float getEndRatio()
	{
		return 0.7f;
	}
	
	public float getMidRatio()
	{
		return 0.70f;
	}
	
	public float getScaleFactor()
	{
		return 4.0f;
	}
	
	public int getMaxErrors()
	{
		return 6;
	}
	
	public float getBiasOffset()
	{
		return 0.0f;
	}
	
	public boolean isInverted()
	{
		return false;
	}
}
