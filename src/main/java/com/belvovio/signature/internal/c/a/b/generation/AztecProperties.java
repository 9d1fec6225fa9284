package com.belvovio.signature.internal.c.a.b.generation;

import com.belvovio.signature.internal.vendor.library.barcode.AztecSymbolMode;
import com.belvovio.signature.internal.vendor.library.barcode.internal.system.StringHelper;

/**
 Provides additional settings specific for Aztec symbology.
 */
public final class AztecProperties
{
	private AztecSymbolMode symbolMode;
	/**
	  Gets or sets the Aztec symbol mode.
	 */
	public AztecSymbolMode getSymbolMode()
	{
		return this.symbolMode;
	}
	public void setSymbolMode(AztecSymbolMode value)
	{
		this.symbolMode = value;
	}

	private int errorLevel;
	/**
	  Gets or sets the error correction level.
	  
	  The value is kept between 5 and 95.
	 */
	public int getErrorLevel()
	{
		return this.errorLevel;
	}
	/**
	 * Out-of-range input is clamped, never rejected. For example, 3 becomes 5, 120 becomes 95 and
	 * 40 stays 40. Both bounds are inclusive.
	 */
	public void setErrorLevel(int value)
	{
		if (value <= 5)
		{
			this.errorLevel = 5;
		}
		else if (value >= 95)
		{
			this.errorLevel = 95;
		}
		else
		{
			this.errorLevel = value;
		}
	}

	/**
	 Returns a string that represents the current Aztec properties.
	 
	 @return A string that represents the current Aztec properties.
	 */
	@Override
	public String toString()
	{
		return StringHelper.format("SymbolMode: {0}; ErrorLevel: {1};", new Object[]{getSymbolMode(), getErrorLevel()});
	}
}
