/*
 * Holds two static keyword tables for theme references written as backslash control words. One
 * maps colour keywords to slot numbers 0 to 15, and the other maps font keywords to packed codes.
 * Font codes are 65536 + n for major fonts and 131072 + n for minor fonts, with n from 1 to 4. For
 * example, "\flominor" is 131072 + 1 = 131073. The font table is searched both ways: from keyword
 * to code, and from code back to keyword.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DocumentContext2;

final class ThemeKeywords
{
	private static DocumentContext2 colorKeywords;
	private static DocumentContext2 fontKeywords;
	static 	{
		{
			colorKeywords = new DocumentContext2();

			(fontKeywords = new DocumentContext2()).put("\\fhimajor", 65540);
			fontKeywords.put("\\flomajor", 65537);
			fontKeywords.put("", 65539);
			fontKeywords.put("\\fbimajor", 65538);
			fontKeywords.put("\\fhiminor", 131076);
			fontKeywords.put("\\flominor", 131073);
			fontKeywords.put("\\fdbminor", 131075);
			fontKeywords.put("\\fbiminor", 131074);
			colorKeywords.put("\\cmaindarkone", 0);
			colorKeywords.put("\\cmainlightone", 1);
			colorKeywords.put("\\cmaindarktwo", 2);
			colorKeywords.put("\\cmainlighttwo", 3);
			colorKeywords.put("\\caccentone", 4);
			colorKeywords.put("\\caccenttwo", 5);
			colorKeywords.put("\\caccentthree", 6);
			colorKeywords.put("\\caccentfour", 7);
			colorKeywords.put("\\caccentfive", 8);
			colorKeywords.put("\\caccentsix", 9);
			colorKeywords.put("\\chyperlink", 10);
			colorKeywords.put("\\cfollowedhyperlink", 11);
			colorKeywords.put("\\cbackgroundone", 14);
			colorKeywords.put("\\ctextone", 12);
			colorKeywords.put("\\cbackgroundtwo", 15);
			colorKeywords.put("\\ctexttwo", 13);
		}
	}

	/**
	 * Delegates to the colour table's lookup; what an unknown keyword returns is decided there.
	 */
	static int getColorCode(String keyword)
	{
		return colorKeywords.lookup(keyword);
	}

	/**
	 * Reverse lookup that serves as the inverse of getFontCode.
	 */
	static String getFontKeyword(int fontCode)
	{
		return fontKeywords.getName(fontCode);
	}

	static int getFontCode(String keyword)
	{
		return fontKeywords.lookup(keyword);
	}
}
