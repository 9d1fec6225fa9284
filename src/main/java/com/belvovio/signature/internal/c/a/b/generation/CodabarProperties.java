package com.belvovio.signature.internal.c.a.b.generation;

import com.belvovio.signature.internal.vendor.library.barcode.CodabarChecksumMode;
import com.belvovio.signature.internal.vendor.library.barcode.internal.system.StringHelper;

/**
 Provides additional settings specific for Codabar symbology.
 */
public final class CodabarProperties
{
	private CodabarChecksumMode checksumMode;
	/**
	  Gets or sets the checksum mode of the Codabar barcode image.
	 */
	public CodabarChecksumMode getChecksumMode()
	{
		return this.checksumMode;
	}
	public void setChecksumMode(CodabarChecksumMode value)
	{
		this.checksumMode = value;
	}

	/**
	 * The symbol is stored as a character code. For example, BarCodeGenerator sets 'A', which is
	 * stored as 65. No range check is made.
	 */
	private short startSymbol;
	/**
	  Gets or sets the desired start symbol in a Codabar barcode image.
	 */
	public short getStartSymbol()
	{
		return this.startSymbol;
	}
	public void setStartSymbol(short value)
	{
		this.startSymbol = value;
	}

	private short stopSymbol;
	/**
	  Gets or sets the desired stop symbol.
	 */
	public short getStopSymbol()
	{
		return this.stopSymbol;
	}
	public void setStopSymbol(short value)
	{
		this.stopSymbol = value;
	}

	/**
	 Returns a string that represents the current Codabar properties.
	 
	 @return A string that represents the current Codabar properties.
	 */
	@Override
	public String toString()
	{
		// Start and stop print as numeric codes, for example 65 rather than A.
		return StringHelper.format("Checksum: {0}; Start: {1}; Stop: {2};", new Object[]{getChecksumMode(), getStartSymbol(), getStopSymbol()});
	}
}
