/*
 * Translates between small internal codes and other identifier sets through fixed switch tables
 * and two lookup maps filled once when the class loads. Two switches map the subdocument values 0
 * and 2 to their companion codes, and a third groups a fixed set of sprm values into 0, 1 or 2.
 * Every switch throws IllegalStateException for any value it does not list. The code-page and
 * charset conversions read the shared static maps lcidMap and charsetMap, which are never changed
 * after the static block.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FieldValue;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

/**
 * Helper class that maps the code page identifiers to other identifiers
 */
final class CodePageMap
{
	/**
	 * Only the values 0 and 2 are accepted: 0 gives 5 and 2 gives 6.
	 */
	static int getTextBoxSubdocumentType(int subdocumentType)
	{
		switch (subdocumentType)
		{
			case 0:
			{
				return 5;
			}

			case 2:
			{
				return 6;
			}

			default:
			{
				throw new IllegalStateException("Requested text box subdocument type for invalid current subdocument type.");
			}
		}
	}

	/**
	 * Uses the same two inputs as getTextBoxSubdocumentType but numbers them compactly, so 0 gives
	 * 0 and 2 gives 1.
	 */
	static int toSubdocumentCode(int subdocumentType)
	{
		switch (subdocumentType)
		{
			case 0:
			{
				return 0;
			}

			case 2:
			{
				return 1;
			}

			default:
			{
				throw new IllegalStateException("Unexpected subdocument type.");
			}
		}
	}

	static int mapCodePageToLcid(int codePage)
	{
		return lcidMap.get(codePage, 0);
	}

	static int mapLcidToCodePage(int lcid)
	{
		// Neutral and specific ids of these languages map to the same entry.
		switch (lcid)
		{
			case 0x0011:
			case 0x0411:
			{
				lcid = 0x0411;
				break;
			}

			case 0x0012:
			case 0x0412:
			{
				lcid = 0x0412;
				break;
			}
		}

		return lcidMap.lookup(lcid, 0);
	}

	static int mapCharsetToCode(int charset)
	{
		return charsetMap.reverseLookup(charset);
	}

	static int mapCodeToCharset(int code)
	{
		return charsetMap.lookup(code, 0);
	}

	/**
	 * Several sprm values share each result; for example, 54796 and 54898 both return 2.
	 */
	static int decodeSprmCode(int sprm)
	{
		switch (sprm)
		{
			case 54793:
			case 54802:
			case 54896:
			{
				return 0;
			}

			case 54796:
			case 54898:
			{
				return 2;
			}

			case 54806:
			case 54897:
			{
				return 1;
			}

			default:
			{
				throw new IllegalStateException(StringUtil.format("Invalid SprmCode value {0}.", Integer.valueOf(sprm)));
			}
		}
	}

	private static FieldValue lcidMap = new FieldValue();

	private static FieldValue charsetMap = new FieldValue();

	/**
	 * This block must stay below the two map fields, because static initializers run in textual
	 * order and the maps have to exist before put is called.
	 */
	static
	{
		lcidMap.put(0, 0);
		lcidMap.put(1, 1041);
		lcidMap.put(2, 2052);
		lcidMap.put(3, 1042);
		lcidMap.put(4, 1028);

		charsetMap.put(0, 6);
		charsetMap.put(65530, 3);
		charsetMap.put(65531, 4);
		charsetMap.put(65532, 7);
		charsetMap.put(65533, 2);
		charsetMap.put(65534, 1);
		charsetMap.put(65535, 5);
	}

}
