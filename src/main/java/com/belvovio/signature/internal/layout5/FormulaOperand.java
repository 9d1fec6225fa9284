package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/** 
 Represents a recognized operand in a string.
*/
final class FormulaOperand
{
	/** 
	 Indicates that the first character of the original string is whitespace.
	*/
	private static final int FLAG_HAS_LEADING_MARKER = 0x20;
	/** 
	 Indicates that the last character of the original string is whitespace.
	*/
	private static final int FLAG_HAS_TRAILING_MARKER = 0x40;

	/** 
	 Indicates that the text was recognized as a number.
	*/
	private static final int FLAG_IS_NUMERIC = 0x1;
	/** 
	 Indicates that the number contains a decimal separator.
	*/
	private static final int FLAG_IS_DECIMAL = 0x2;
	/** 
	 Indicates that the text starts with a minus sign.
	*/
	private static final int FLAG_IS_NEGATIVE = 0x4;
	/** 
	 Indicates that the affix symbol precedes the number.
	*/
	private static final int FLAG_HAS_SUFFIX_SIGN = 0x8;
	/** 
	 Indicates that the affix symbol follows the number.
	*/
	private static final int FLAG_HAS_PERCENT = 0x10;
	/** 
	 Indicates that the text contains an operator character.
	*/
	private static final int FLAG_IS_OPERATOR = 0x80;

	/** 
	 Combination of flags that describe the operand.
	*/
	private int flags;
	/** 
	 Position of the decimal separator relative to the start of the number.
	*/
	private int pointOffset;
	/** 
	 Number of leading digits in the text.
	*/
	private int digitCount;
	/** 
	 String content of the operand. It does not include leading and trailing whitespace.
	*/
	private String text;

	/** 
	 Gets a value indicating whether the first character of the original string is whitespace.
	*/
	public final boolean hasLeadingMarker()
	{
		return (flags & FLAG_HAS_LEADING_MARKER) == FLAG_HAS_LEADING_MARKER;
	}


	/** 
	 Gets a value indicating whether the last character of the original string is whitespace.
	*/
	public final boolean hasTrailingMarker()
	{
		return (flags & FLAG_HAS_TRAILING_MARKER) == FLAG_HAS_TRAILING_MARKER;
	}


	/** 
	 Gets a value indicating whether the value is numeric.
	*/
	public final boolean isNumeric()
	{
		return (flags & FLAG_IS_NUMERIC) == FLAG_IS_NUMERIC;
	}


	/** 
	 Gets a value indicating whether the value is decimal, or only integer value.
	*/
	public final boolean isDecimal()
	{
		return (flags & FLAG_IS_DECIMAL) == FLAG_IS_DECIMAL;
	}


	/** 
	 Gets a value indicating whether the numeric value is negative.
	*/
	public final boolean isNegative()
	{
		return (flags & FLAG_IS_NEGATIVE) == FLAG_IS_NEGATIVE;
	}


	/** 
	 Gets a value indicating whether the affix symbol precedes the number.
	*/
	public final boolean hasSuffixSign()
	{
		return (flags & FLAG_HAS_SUFFIX_SIGN) == FLAG_HAS_SUFFIX_SIGN;
	}


	/** 
	 Gets a value indicating whether the affix symbol follows the number.
	*/
	public final boolean hasPercentFlag()
	{
		return (flags & FLAG_HAS_PERCENT) == FLAG_HAS_PERCENT;
	}


	/** 
	 Gets a value indicating whether the text contains an operator character.
	*/
	public final boolean isOperator()
	{
		return (flags & FLAG_IS_OPERATOR) == FLAG_IS_OPERATOR;
	}


	/** 
	 Gets the index of a decimal separator in the value.
	*/
	public final int getPointOffset()
	{
		return pointOffset;
	}


	/** 
	 Gets the number of leading digits in the text.
	*/
	public final int getDigitCount()
	{
		return digitCount;
	}


	/** 
	 Gets the trimmed text of the operand.
	*/
	public final String getText()
	{
		return text;
	}


	/** 
	 Operator characters.
	*/
	private static char[] operatorChars = new char[]{'+', '-', '*', '/', '%', '^', '=', '>', '<'};

	/** 
	 Initializes a new instance of the {@link FormulaOperand} class.
	 Parses the specified text.
	 @param textToParse The string to parse.
	*/
	public FormulaOperand(String textToParse)
	{
		parse(textToParse);
	}

	/** 
	 Parses the specified string.
	 If the parsing cannot be performed, sets value types to <b>0</b>
	 @param s The string to parse.
	*/
	private void parse(String s)
	{
		// All state is reset first, so each early return below starts from zero values rather than
		// from an earlier parse.
		flags = 0;
		pointOffset = 0;
		digitCount = 0;

		// Null or empty input gives empty text and no flags; text is never left null.
		if (!StringUtil2.isNotNullOrEmpty(s))
		{
			text = "";
			return;
		}

		// Check the first character of the string.
		if (StringUtil2.isWhitespace(s.charAt(0)))
		{
			flags |= FLAG_HAS_LEADING_MARKER;
		}

		// Check the last character of the string.
		if (StringUtil2.isWhitespace(s.charAt(s.length() - 1)))
		{
			flags |= FLAG_HAS_TRAILING_MARKER;
		}

		// Remove leading and trailing whitespace.
		text = StringUtil.trim(s);

		// Whitespace-only input leaves text empty and also drops the marker flags set just above.
		if (text.length() <= 0)
		{
			flags = 0;
			return;
		}

		// Parsing.
		int p = 0;
		// A lone "-" is not an operand, so all flags are cleared.
		if (text.charAt(0) == '-')
		{
			if (text.length() < 2)
			{
				flags = 0;
				return;
			}
			flags |= FLAG_IS_NEGATIVE;
			p += 1;
		}

		String l1 = NumberParser.getAffixSymbol();
		// The affix is looked for after an optional minus, so "-" followed by the affix is
		// accepted; an affix with nothing after it is rejected.
		if (p + l1.length() <= text.length())
		{
			if (StringUtil.equals(text.substring(p, p + l1.length()), l1, StringComparison.ORDINAL))
			{
				// The affix symbol precedes the number.
				p += l1.length();
				if (p == text.length())
				{
					flags = 0;
					return;
				}

				// Recorded so the affix cannot be accepted a second time after the number in the
				// trailing check.
				flags |= FLAG_HAS_SUFFIX_SIGN;
			}
		}

		char pt = NumberParser.getDecimalSeparator();

		// Remember start position of the number sequence.
		int s0 = p;

		// Count the leading digits of the text.
		for (int i = 0; i < text.length() && Character.isDigit(text.charAt(i)); i++)
		{
			// Counting starts at index 0 rather than p, so text that starts with "-" or the affix
			// gets a digitCount of 0.
			digitCount += 1;
		}

		// Check whether the rest of the text contains an operator character.
		if (StringUtil.indexOfAny(text, operatorChars, p, text.length() - p) != -1)
		{
			// The search starts at p, so a leading minus is not counted, but any later operator
			// character, including '-', ends parsing with isNumeric false and pointOffset 0.
			flags |= FLAG_IS_OPERATOR;
			return;
		}

		// Scans the digit run and allows one decimal separator; a second separator or any other
		// character ends the scan.
		for (; p < text.length(); p++)
		{
			if (Character.isDigit(text.charAt(p)))
			{
				continue;
			}

			if (isDecimal())
			{
				break;
			}

			if (text.charAt(p) != pt)
			{
				break;
			}

			flags |= FLAG_IS_DECIMAL;

			// Note down the position of the decimal separator.
			pointOffset = p - s0;

			// A separator at the very start of the number must be followed by a digit. With a '.'
			// separator, ".5" passes with pointOffset 0, while "." and ".x" are rejected.
			if (pointOffset == 0 && (p == text.length() - 1 || !Character.isDigit((text.charAt(p + 1)))))
			{
				flags = 0;
				return;
			}
		}

		// For integers pointOffset is the length of the digit run, e.g. "123" gives 3.
		if (!isDecimal())
		{
			pointOffset = p - s0;
		}

		// Leftover text is accepted only when it is exactly the affix and no affix came before.
		// Anything else, e.g. "1.2.3", rejects the operand but keeps digitCount.
		if (p < text.length())
		{
			// Check if the number has the affix symbol after the numeric part.
			if (!hasSuffixSign() && text.length() - p == l1.length() && StringUtil.equals(text.substring(p), l1, StringComparison.ORDINAL))
			{
				flags |= FLAG_HAS_PERCENT;
			}
			else
			{
				flags = 0;
				pointOffset = 0;
				return;
			}
		}

		// Reached only when everything after the sign and affix is digits with at most one
		// separator, plus an optional trailing affix.
		flags |= FLAG_IS_NUMERIC;
	}


}
