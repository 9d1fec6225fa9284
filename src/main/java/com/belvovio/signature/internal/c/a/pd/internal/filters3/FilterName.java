package com.belvovio.signature.internal.c.a.pd.internal.filters3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Enum to represent of all possible filter names.
 */
public final class FilterName extends EnumBase
{

	/**
	 * The filter is not applied.
	 */
	public static final int NONE = 0;
	/**
	 * The Lempel-Ziv-Welch filter is currently applied.
	 */
	public static final int LZW_DECODE = 1;
	/**
	 * The flate compression is currently applied.
	 */
	public static final int FLATE_DECODE = 2;
	/**
	 * The Ascii HexaDecimal filter is currently applied.
	 */
	public static final int ASCII_HEX_DECODE = 3;
	/**
	 * The Ascii Base 85 filter is currently applied.
	 */
	public static final int ASCII85_DECODE = 4;
	/**
	 * The CCITT facsimile compression is currently applied.
	 */
	public static final int CCITT_FAX_DECODE = 5;
	/**
	 * Codes 0 to 11 are sequential and serve as switch keys in FilterFactory, DecoderFactory and
	 * FilterNames. Changing a value means updating those switches too.
	 */
	public static final int RUN_LENGTH_DECODE = 6;
	public static final int JBIG2_DECODE = 7;
	public static final int DCT_DECODE = 8;
	public static final int JPX_DECODE = 9;
	public static final int CRYPT = 10;

	/**
	 * Composite names no stream filter; it is the type reported by FilterChain, built from an
	 * array of filters.
	 */
	public static final int COMPOSITE = 11;

	private FilterName()
	{

	}

	static
	{
		// The names registered here must stay in step with the codes above. FilterNames keeps its
		// own, separate name table.
		register(new EnumBase.EnumDefinition(FilterName.class, Integer.class)
		{
			{
				addValue("None", NONE);
				addValue("LZWDecode", LZW_DECODE);
				addValue("FlateDecode", FLATE_DECODE);
				addValue("ASCIIHexDecode", ASCII_HEX_DECODE);
				addValue("ASCII85Decode", ASCII85_DECODE);
				addValue("CCITTFaxDecode", CCITT_FAX_DECODE);
				addValue("RunLengthDecode", RUN_LENGTH_DECODE);
				addValue("JBIG2Decode", JBIG2_DECODE);
				addValue("DCTDecode", DCT_DECODE);
				addValue("JPXDecode", JPX_DECODE);
				addValue("Crypt", CRYPT);
				addValue("Composite", COMPOSITE);
			}
		});
	}
}
