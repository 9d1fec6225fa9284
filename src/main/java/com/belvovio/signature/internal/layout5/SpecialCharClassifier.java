package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class SpecialCharClassifier
{
	static String PRIVATE_USE_E003 = Character.toString('\uE003');
	static String PRIVATE_USE_E004 = Character.toString('\uE004');

	static String PRIVATE_USE_E008 = Character.toString('\uE008');

	static String SECTION_BREAK = Character.toString('\uE00F');

	static String PRIVATE_USE_E010 = Character.toString('\uE010');
	static String PRIVATE_USE_E013 = Character.toString('\uE013');
	static String PRIVATE_USE_E014 = Character.toString('\uE014');
	static String PRIVATE_USE_E016 = Character.toString('\uE016');
	static String PRIVATE_USE_E017 = Character.toString('\uE017');
	static String PRIVATE_USE_E018 = Character.toString('\uE018');
	static String PRIVATE_USE_E019 = Character.toString('\uE019');
	static String PRIVATE_USE_E020 = Character.toString('\uE020');

	static String PRIVATE_USE_E021 = Character.toString('\uE021');
	static String PRIVATE_USE_E022 = Character.toString('\uE022');
	static String PRIVATE_USE_E023 = Character.toString('\uE023');
	static String PRIVATE_USE_E024 = Character.toString('\uE024');

	static String PARAGRAPH_BREAK = Character.toString('\uE10D');

	static String PRIVATE_USE_E10E = Character.toString('\uE10E');

	static String PRIVATE_USE_F400 = Character.toString('\uF400');

	// Classes: 1 letter, 2 digit, 3 connector, 4 special, 5 other, 6 separator.
	static int classifyChar(char c)
	{
		if (c == '\u00A0')
		{
			return 6;
		}
		if (ListUtil.isConnector(c))
		{
			return 3;
		}
		if (Character.isLetter(c))
		{
			return 1;
		}
		if (Character.isDigit(c))
		{
			return 2;
		}
		if (isSpecialChar(c))
		{
			return 4;
		}

		switch (c)
		{

			case '_':
				return 3;
			case '-':
			case '.':
			case ',':
			case '[':
			case ']':
			case ':':
			case ';':
			case '!':
			case '?':
			case '/':
			case '(':
			case ')':
			case '"':
			case '\uFF0C':
			case '\u3002':
			case '\u2264':
			case '\u00AE':
			case '<':
			case '>':
				return 6;

			default:
				return 5;
		}
	}

	static boolean isSpecialChar(char c)
	{
		if (isInRangeF400(c))
		{
			return true;
		}
		if (isInRangeE200(c))
		{
			return true;
		}
		if (isInRangeE800(c))
		{
			return true;
		}
		if (isInRangeEE00(c))
		{
			return true;
		}
		switch (c)
		{
			case '\uE003':
			case '\uE004':
			case '\uE008':
			case '\uE00F':
			case '\uE010':
			case '\uE013':
			case '\uE014':
			case '\uE016':
			case '\uE017':
			case '\uE018':
			case '\uE019':
			case '\uE020':
			case '\u0005':
			case '\u0004':
			case '\u0002':
			case '\uE10D':
			case '\uE10E':
				return true;
		}
		switch (c)
		{
			case '\uE021':
			case '\uE022':
			case '\uE023':
			case '\uE024':
				return true;
		}
		return false;
	}

	static boolean isInRangeF400(char c)
	{
		if ((int)'\uF400' <= c && c < (int)'\uFA00')
		{
			return true;
		}
		return false;
	}

	static boolean isSingleCustomChar(String text)
	{
		if (text.length() == 1 && '\uF400' <= text.charAt(0) && text.charAt(0) < '\uFA00')
		{
			return true;
		}
		return false;
	}

	static boolean isBreakChar(char c)
	{
		if (c == '\uE10D' || c == '\uE10E')
		{
			return true;
		}
		return false;
	}

	static String offsetChar(char c, int offset)
	{
		return StringUtil.repeat((char)(c + offset), 1);
	}

	static boolean isInRangeE200(char c)
	{
		if ((int)'\uE200' <= c && c < (int)'\uE800')
		{
			return true;
		}
		return false;
	}

	static boolean isInRangeE800(char c)
	{
		if ((int)'\uE800' <= c && c < (int)'\uEE00')
		{
			return true;
		}
		return false;
	}

	static boolean isInRangeEE00(char c)
	{
		if ((int)'\uEE00' <= c && c < (int)'\uF400')
		{
			return true;
		}
		return false;
	}
}
