/*
 * Lists the stream filter kinds as integer constants and registers each with a display name, which
 * matches a PDF filter name except for None.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filters;

public final class FilterName extends com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase
{
	public final static int NONE = 0;
	public final static int ASCII_HEX_DECODE = 1;
	public final static int ASCII85_DECODE = 2;
	public final static int LZW_DECODE = 3;
	public final static int FLATE_DECODE = 4;
	public final static int RUN_LENGTH_DECODE = 5;
	public final static int CCITT_FAX_DECODE = 6;
	public final static int JBIG2_DECODE = 7;
	public final static int DCT_DECODE = 8;
	public final static int JPX_DECODE = 9;
	public final static int CRYPT = 10;
	
	/**
	 * New instances of this enumeration type can't be created.
	 */
	private FilterName()
	{
	}
	
	static
	{
		// Each addValue number must equal the constant of the same name above, so a new filter
		// needs both an int constant and a matching entry here; this runs once, when the class is
		// initialised.
		register(new com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase.EnumDefinition(FilterName.class, Integer.class) 
		{
			{
				addValue("None", 0L);
				addValue("ASCIIHexDecode", 1L);
				addValue("ASCII85Decode", 2L);
				addValue("LZWDecode", 3L);
				addValue("FlateDecode", 4L);
				addValue("RunLengthDecode", 5L);
				addValue("CCITTFaxDecode", 6L);
				addValue("JBIG2Decode", 7L);
				addValue("DCTDecode", 8L);
				addValue("JPXDecode", 9L);
				addValue("Crypt", 10L);
			}
		});
	}

}
