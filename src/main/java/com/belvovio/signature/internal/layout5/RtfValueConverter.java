/*
 * Translates between RTF control words and integer codes for underline styles, character shading
 * patterns and accent marks, and formats a layout setting as a control word. Underlines and
 * shadings use two-way DocumentContext2 tables filled in the static initializer. Accents use their
 * position in a KeywordTable, mapped by a switch, and getAccentKeyword is the inverse of that
 * mapping.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DocumentContext2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class RtfValueConverter
{
	private static DocumentContext2 underlines;
	private static DocumentContext2 shadings;
	private static final KeywordTable accents;

	static
	{
		underlines = new DocumentContext2();
		shadings = new DocumentContext2();
		underlines.put("\\ulnone", 0);
		underlines.put("\\ul", 1);
		underlines.put("\\ulw", 2);
		underlines.put("\\uld", 4);
		underlines.put("\\uldash", 7);
		underlines.put("\\uldashd", 9);
		underlines.put("\\uldashdd", 10);
		underlines.put("\\uldb", 3);
		underlines.put("\\ulhwave", 27);
		underlines.put("\\ulldash", 39);
		underlines.put("\\ulth", 6);
		underlines.put("\\ulthd", 20);
		underlines.put("\\ulthdash", 23);
		underlines.put("\\ulthdashd", 25);
		underlines.put("\\ulthdashdd", 26);
		underlines.put("\\ulthldash", 55);
		underlines.put("\\ululdbwave", 43);
		underlines.put("\\ulwave", 11);
		shadings.put("\\chbghoriz", 20);
		shadings.put("\\chbgvert", 21);
		shadings.put("\\chbgfdiag", 22);
		shadings.put("\\chbgbdiag", 23);
		shadings.put("\\chbgcross", 24);
		shadings.put("\\chbgdcross", 25);
		shadings.put("\\chbgdkhoriz", 14);
		shadings.put("\\chbgdkvert", 15);
		shadings.put("\\chbgdkfdiag", 16);
		shadings.put("\\chbgdkbdiag", 17);
		shadings.put("\\chbgdkcross", 18);
		shadings.put("\\chbgdkdcross", 19);
		accents = new KeywordTable("\\acccircle", "\\acccomma", "\\accdot", "\\accunderdot");
	}
	
	static int getUnderlineCode(String keyword, Object defaultStyle, boolean isSet)
	{
		int value;
		if ((value = underlines.getValue(keyword)) != Integer.MIN_VALUE && !isSet)
		{
			// Unset underline: only the plain underline or the default style map to 0
			if (value != 1 && (defaultStyle == null || ((Integer)defaultStyle).intValue() != value))
			{
				value = Integer.MIN_VALUE;
			}
			else
			{
				value = 0;
			}
		}
		return value;
	}

	static String getKeyword(int style)
	{
		return underlines.getKey(style);
	}

	static int getShadingCode(String keyword)
	{
		return shadings.getValue(keyword);
	}

	static String getShadingKeyword(int shading)
	{
		return shadings.getKey(shading);
	}

	static String getAccentKeyword(int accent)
	{
		String keyword;
		switch (accent)
		{
		case 1:
			keyword = "\\accdot";
			break;
		case 2:
			keyword = "\\acccomma";
			break;
		case 3:
			keyword = "\\acccircle";
			break;
		case 4:
			keyword = "\\accunderdot";
			break;
		default:
			// Codes outside 1 to 4, including 0, map to an empty string.
			keyword = "";
			break;
		}
		return keyword;
	}

	static String formatLayout(ComplexAttributes complexType)
	{
		String result;
		if (complexType.isEnabled())
		{
			// An enabled setting writes its locked flag as 1 or 0; otherwise the level is written,
			// so a level of 2 gives "\\twoinone2".
			result = StringUtil.format("\\horzvert{0}", Integer.valueOf(complexType.isLocked() ? 1 : 0));
		}
		else
		{
			result = StringUtil.format("\\twoinone{0}", Integer.valueOf(complexType.getLevel()));
		}
		return result;
	}

	static int getAccentCode(String keyword)
	{
		// Table positions follow the constructor order: "\\acccircle" is 0 and becomes 3, and
		// "\\accdot" is 2 and becomes 1, which matches getAccentKeyword. Any keyword whose index
		// is not 0 to 3 gives 0.
		switch (accents.indexOf(keyword))
		{
		case 0:
			return 3;
		case 1:
			return 2;
		case 2:
			return 1;
		case 3:
			return 4;
		default:
			return 0;
		}
	}
}
