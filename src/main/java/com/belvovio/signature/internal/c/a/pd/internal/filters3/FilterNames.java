package com.belvovio.signature.internal.c.a.pd.internal.filters3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

/**
 * Converts between filter codes and names. Lookup by name also accepts short abbreviations, while
 * lookup by code returns the full name.
 */
public class FilterNames
{

	// Filter names and aliases.
	private static final ElementTagIndex FILTER_NAMES = new ElementTagIndex(
			//alias, (0)------------------
			"None"
			// alias, (1-2)-----------------
			, "LZWDecode", "LZW"
			// alias, (3-4)-----------------
			, "FlateDecode", "Fl"
			// alias, (5-7)-----------------
			, "ANCIIHexDecode", "ASCIIHexDecode", "AHx"
			// alias, (8-9)-----------------
			, "ASCII85Decode", "A85"
			// alias, (10-11)---------------
			, "CCITTFaxDecode", "CCF"
			// alias, (12-13)---------------
			, "RunLengthDecode", "RL"
			// alias, (14)------------------
			, "JBIG2Decode"
			// alias, (15-16)---------------
			, "DCTDecode", "DCT"
			// alias, (17)------------------
			, "JPXDecode"
			// alias, (18)------------------
			, "Crypt"
			// alias, (19)------------------
			, "Composite");

	/**
	 * Gets a non alias filter name from specified filter type.
	 *
	 * @param filterType The filter type.
	 * @return The full filter name, non alias.
	 * @throws ArgumentOutOfRangeException2 Unrecognized filter type.
	 */
	public static String getFilterName(int filterType)
	{
		switch (filterType)
		{
			case FilterName.NONE:
				return "None";

			case FilterName.LZW_DECODE:
				return "LZWDecode";

			case FilterName.FLATE_DECODE:
				return "FlateDecode";

			case FilterName.ASCII_HEX_DECODE:
				return "ASCIIHexDecode";

			case FilterName.ASCII85_DECODE:
				return "ASCII85Decode";

			case FilterName.CCITT_FAX_DECODE:
				return "CCITTFaxDecode";

			case FilterName.RUN_LENGTH_DECODE:
				return "RunLengthDecode";

			case FilterName.JBIG2_DECODE:
				return "JBIG2Decode";

			case FilterName.DCT_DECODE:
				return "DCTDecode";

			case FilterName.JPX_DECODE:
				return "JPXDecode";

			case FilterName.CRYPT:
				return "Crypt";

			case FilterName.COMPOSITE:
				return "Composite";
		}

		// Codes outside 0 to 11 have no name and throw.
		throw new ArgumentOutOfRangeException2("Unrecognized filter type.");
	}

	/**
	 * Gets the FilterType from specified filter name.
	 *
	 * @param filterName The filter name to find the associated FilterType filterName
	 *                   for.
	 * @return The filter type associated with the filter name.
	 * @throws ArgumentOutOfRangeException2 Unrecognized filter type.
	 */
	public static int getFilterCode(String filterName)
	{
		// Case labels are positions in FILTER_NAMES, not filter codes. Inserting or removing a
		// name shifts every later position, so the table and these cases must change together. For
		// example, "DCT" sits at position 16 and maps to code 8.
		switch (FILTER_NAMES.indexOf(filterName))
		{
			case 0:
				return FilterName.NONE;

			case 2:
			case 1:
				return FilterName.LZW_DECODE;

			case 4:
			case 3:
				return FilterName.FLATE_DECODE;

			// Positions 5, 6 and 7 hold three accepted spellings for the same code.
			case 7:
			case 6:
			case 5:
				return FilterName.ASCII_HEX_DECODE;

			case 9:
			case 8:
				return FilterName.ASCII85_DECODE;

			case 11:
			case 10:
				return FilterName.CCITT_FAX_DECODE;

			case 13:
			case 12:
				return FilterName.RUN_LENGTH_DECODE;

			case 14:
				return FilterName.JBIG2_DECODE;

			case 16:
			case 15:
				return FilterName.DCT_DECODE;

			case 17:
				return FilterName.JPX_DECODE;

			case 18:
				return FilterName.CRYPT;

			case 19:
				return FilterName.COMPOSITE;
		}

		// Any position outside 0 to 19 ends here.
		throw new ArgumentOutOfRangeException2("Unrecognized filter type.");
	}
}
