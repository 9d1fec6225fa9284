/*
 * Recognizes and advances list labels written as Roman numerals, in uppercase for style 1 or
 * lowercase for style 2. parseLevel reads leading characters from the letter set up to the
 * separator and accepts them only if the style's numeral pattern matches. formatNumber turns a
 * valid numeral into the next one by converting it to an integer, adding one and converting back.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

import java.util.HashMap;

class RomanNumeralParser extends NumberingOptions
{
	private char[] letterSet;
	private char separator;
	private PatternMatcher pattern;
	private int numberStyle;

	/**
	 * Any style other than 1 or 2 throws, and a null letter set throws before the style is
	 * checked.
	 */
	RomanNumeralParser(char[] letters, char separatorChar, int style)
	{
		super(false, false, style);

		if (letters == null)
		{
			throw new NullPointerException("Value cannot be null.\r\nParameter name: letterSet");
		}

		this.letterSet = letters;
		this.separator = separatorChar;
		this.numberStyle = style;
		switch (style)
		{
		case 1:
			this.pattern =
					new PatternMatcher(
							"(?=[MDCLXVI])M*(C[MD]|D?C{0,3})(X[CL]|L?X{0,3})(I[XV]|V?I{0,3})", 0);
			break;
		case 2:
			this.pattern =
					new PatternMatcher(
							"(?=[mdclxvi])m*(c[md]|d?c{0,3})(x[cl]|l?x{0,3})(i[xv]|v?i{0,3})", 0);
			break;
		default:
			throw new IllegalArgumentException("numberStyle");
		}
	}

	/**
	 * Returns null for empty text, for a character outside the letter set before any separator,
	 * and when no separator appears; otherwise the letters before the first separator go to
	 * parseWithSeparator. With separator '.', "iv. item" yields prefix "iv".
	 */
	@Override
	final TextRun parseLevel(String text)
	{
		if (text.length() == 0)
		{
			return null;
		}

		StringBuilder letterBuilder = new StringBuilder();

		for (int i = 0; i < text.length(); i++)
		{
			char currentChar = text.charAt(i);

			if (currentChar == separator)
			{
				return parseWithSeparator(text, i, letterBuilder.toString());
			}
			else if (ArrayUtil2.indexOf(letterSet, currentChar, 0, letterSet.length) == -1)
			{
				return null;
			}

			letterBuilder.append(currentChar);
		}

		return null;
	}

	private TextRun parseWithSeparator(String text, int endPos, String prefix)
	{
		if (!isValidNumeral(prefix))
		{
			return null;
		}

		// The level text keeps the separator: for "iv." and endPos 2 it is "iv.".
		String levelText = text.substring(0, 0 + (endPos + 1));
		return new TextRun(prefix, StringUtil.normalize(levelText));
	}

	/**
	 * Invalid input yields an empty string; "iv" in style 2 becomes "v".
	 */
	@Override
	final String formatNumber(String previous)
	{
		if (isValidNumeral(previous))
		{
			return nextNumeral(previous);
		}
		return "";
	}

	@Override
	final String formatLevel(int level)
	{
		return "\0" + separator;
	}

	@Override
	final boolean matchesNumbering(String text)
	{
		if (text.length() == 0 || text.charAt(0) != letterSet[0])
		{
			return false;
		}

		return true;
	}

	private boolean isValidNumeral(String text)
	{
		return pattern.isMatch(text);
	}

	private String nextNumeral(String current)
	{
		return intToRoman(romanToInt(current) + 1);
	}

	private static int romanToInt(String romanNumeral)
	{
		HashMap<Character, Integer> romanValues = new HashMap<Character, Integer>();
		romanValues.put('I', 1);
		romanValues.put('V', 5);
		romanValues.put('X', 10);
		romanValues.put('L', 50);
		romanValues.put('C', 100);
		romanValues.put('D', 500);
		romanValues.put('M', 1000);

		int totalValue = 0;
		int currentValue = 0;
		int previousValue = 0;
		String input = romanNumeral.toUpperCase();

		for (int i = 0; i < input.length(); i++)
		{
			currentValue = romanValues.get(input.charAt(i)) - previousValue;

			if (i < input.length() - 1
					&& (currentValue + previousValue < romanValues.get(input.charAt(i + 1))))
			{
				previousValue = currentValue;
			}
			else
			{
				totalValue += currentValue;
				previousValue = 0;
			}
		}

		return totalValue;
	}

	/**
	 * Greedy conversion that repeatedly takes the largest fitting value, so 14 gives X then IV.
	 * Zero gives an empty string, and any style other than 1 lowercases the result.
	 */
	private String intToRoman(int number)
	{
		int[] values =
		{
			1000, 900, 500, 400,
			100, 90, 50, 40, 10,
			9, 5, 4, 1
		};

		String[] symbols =
		{
			"M", "CM", "D", "CD", "C",
			"XC", "L", "XL", "X", "IX",
			"V", "IV", "I"
		};

		StringBuilder romanBuilder = new StringBuilder();
		int i = 0;

		while (i < values.length && number != 0)
		{
			while (number >= values[i])
			{
				number -= values[i];
				ObjectUtil.append(romanBuilder, symbols[i]);
			}

			i++;
		}

		if (numberStyle == 1)
		{
			return romanBuilder.toString();
		}

		return romanBuilder.toString().toLowerCase();
	}
}
