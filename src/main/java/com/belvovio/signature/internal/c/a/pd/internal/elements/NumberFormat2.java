/*
 * Recognises numeric sample strings and describes their format. parse infers which of "." and ","
 * is the decimal symbol and which groups digits. fromPattern is given those symbols, splits a
 * sample into integer and fraction digits, and builds a format code plus a normalised value. Both
 * treat a surrounding pair of round brackets as a negative marker and check currency symbols
 * against the static currencySymbols list. Results are new NumberFormat2 instances whose fields
 * can also be read and written by name through the BaseObject accessor overrides.
 */
package com.belvovio.signature.internal.c.a.pd.internal.elements;

import com.belvovio.signature.internal.c.a.pd.internal.runtime.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.BoundMethod;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.StringAccess;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.util.StringClassifier;

public class NumberFormat2 extends BaseObject
{
    public String value;
    public boolean isFloat;
    public boolean isInteger;
    public String currencyMark;
    public boolean isCurrency;
    public boolean isNegativeInRoundBrackets;
    public boolean isDefault;
    public String decimalSymbol;
    public String digitGroupingSymbol;
    public String excelFormatCode;

    /**
     * Nine one-character symbols, filled once by the static initializer; the helpers below test
     * membership by whole string.
     */
    public static ObjectList<String> currencySymbols;

    public static boolean isCurrencySymbol(String c)
        {
            return currencySymbols.contains(c);
        }

        public static boolean startsWithSign(String pattern)
        {
            String firstSymbol = StringAccess.substr(pattern, 0, 1);

            return StringClassifier.isDigit(firstSymbol) ||
                ObjectUtils.areEqual(firstSymbol, "(") ||
                ObjectUtils.areEqual(firstSymbol, "-");
        }

        public static boolean isSeparator(String c)
        {
            return ObjectUtils.areEqual(c, ".") ||
                ObjectUtils.areEqual(c, ",") ||
                ObjectUtils.areEqual(c, " ");
        }

        public static boolean isDecimalSeparator(String c)
        {
            return ObjectUtils.areEqual(c, ".") ||
                ObjectUtils.areEqual(c, ",");
        }

        /**
         * len is passed in so callers can test against the full length before shortening it; "(5)"
         * gives true and "(5" false.
         */
        public static boolean isParenthesized(String pattern, int len)
        {
            if (ObjectUtils.areEqual(StringAccess.substr(pattern, 0, 1), "("))
            {
                return ObjectUtils.areEqual(StringAccess.substr(pattern, len-1, 1), ")");
            }
            
            return false;
        }

        /**
         * Infers separators by position from the right. A decimal separator followed by other than
         * exactly three characters becomes the decimal symbol. One followed by exactly three stays
         * ambiguous until a different separator appears four places further left, which settles
         * the pair. For "1,234.56", "." at distance 2 becomes the decimal symbol and "," at
         * distance 6 the grouping symbol.
         */
        public static NumberFormat2 parse(String pattern)
        {
            String groupingSymbol = null;
            int index = 0;
            NumberFormat2 result = new NumberFormat2();
            int len = pattern.length();

            // The brackets are removed before any checks, so "(1.5)" is analysed as "1.5" with the
            // negative flag set.
            if (isParenthesized(pattern, len))
            {
                len -= 2;
                pattern = StringAccess.substr(pattern, 1, len);
                result.isNegativeInRoundBrackets = true;
            }

            int len2 = len;

            // Every character must be a digit or separator, except that a currency symbol may
            // appear anywhere and any character may take the last position.
            for (int i=0; i<len2; i++)
            {
                int c = ObjectUtils.toInt(StringAccess.charCodeAt(pattern, i));
                String ch = StringAccess.substr(pattern, i, 1);

                if (!StringClassifier.isDigitCode(c) && !isSeparator(ch))
                {
                    if ((i != len - 1) && !isCurrencySymbol(ch))
                    {
                        return null;
                    }
                }
            }

            int charIndex = -1;
            String token = null;

            len2 = len;

            for (int i=0; i<len2; i++)
            {
                // i is the number of characters after the candidate, counting from the right end.
                String possibleSeparator = StringAccess.charAt(pattern, len - i - 1);

                if (isSeparator(possibleSeparator))
                {
                    // A separator in the last position, as in "12.", has no digits after it and
                    // rejects the sample.
                    if (i == 0)
                    {
                        return null;
                    }

                    // Only the first "." or "," from the right opens a candidate; a space found
                    // first is ignored.
                    if (charIndex == -1)
                    {
                        if (isDecimalSeparator(possibleSeparator))
                        {
                            // Three digits after the separator could mean grouping, as in "1,234",
                            // so only the token is kept and decimalSymbol stays unset.
                            if (i != 3)
                            {
                                result.decimalSymbol = possibleSeparator;
                                token = possibleSeparator;
                            }
                            else
                            {
                                token = possibleSeparator;
                            }

                            charIndex = i;
                        }
                    }
                    else
                    {
                        // Only a separator exactly four places further left, with three digits
                        // between, settles the pair; separators elsewhere are skipped.
                        if (i == charIndex + 4)
                        {
                            // Two equal separators, as in "1,234,567", would both be grouping
                            // marks with no decimal, so the sample is rejected.
                            if (ObjectUtils.areEqual(possibleSeparator, token)) return null;
                            result.decimalSymbol = token;
                            result.digitGroupingSymbol = possibleSeparator;

                            return result;
                        }
                    }
                }
            }

            // Reached when no pair was found: "12.5" succeeds with decimal ".", while "1,234"
            // fails because its only separator was the ambiguous one.
            if (result.decimalSymbol != null) return result;

            return null;
        }

        /**
         * index starts at 1 and drops to 0 on any rejection. digitGroupingIndex becomes 1 once the
         * decimal symbol is seen, after which characters go to afterDotWord instead of
         * beforeDotWord.
         */
        public static NumberFormat2 fromPattern(String pattern, String decimalSymbol, String digitGroupingSymbol)
        {
            NumberFormat2 result = null;
            String afterDotWord = "";
            String beforeDotWord = "";
            int digitGroupingIndex = 0;
            int index = 1;
            boolean isParethesized = false;
            String token = null;

            int len = pattern.length();
            if (isParenthesized(pattern, len))
            {
                // len then drops by 2 and only len characters are scanned, so the closing bracket
                // kept at the end of the substring is never read.
                pattern = StringAccess.substr(pattern, 1, len);
                len -= 2;
                isParethesized = true;
            }

            int len2 = len;

            for (int i=0; i<len2; i++)
            {
                int c = ObjectUtils.toInt(StringAccess.charCodeAt(pattern, i));
                String ch = StringAccess.substr(pattern, i, 1);

                // Position 0 decides early: a leading decimal or grouping symbol rejects, and a
                // currency symbol creates the result and is skipped.
                if (i == 0)
                {
                    if (ObjectUtils.areEqual(ch, decimalSymbol) || ObjectUtils.areEqual(ch, digitGroupingSymbol))
                    {
                        index = 0;
                        break;
                    }
                    else if (currencySymbols.contains(ch))
                    {
                        result = new NumberFormat2();
                        result.currencyMark = ch;
                        result.isCurrency = true;
                        result.isNegativeInRoundBrackets = isParethesized;
                        continue;
                    }
                }

                if (!StringClassifier.isDigitCode(c) &&
                    !ObjectUtils.areEqual(ch, decimalSymbol) &&
                    !ObjectUtils.areEqual(ch, digitGroupingSymbol))
                {
                    index = 0;
                    break;
                }

                // A leading "0" must be followed directly by the decimal symbol, so "0.5" passes
                // and "05" is rejected.
                if ((i == 1) && ObjectUtils.areEqual(beforeDotWord, "0") &&
                    !ObjectUtils.areEqual(ch, decimalSymbol))
                {
                    index = 0;
                    break;
                }

                // Grouping symbols before the decimal are dropped, so "1,234" gives beforeDotWord
                // "1234". After the decimal, every character except another decimal symbol goes to
                // afterDotWord.
                if (!ObjectUtils.areEqual(ch, decimalSymbol))
                {
                    if (digitGroupingIndex != 0)
                    {
                        afterDotWord = afterDotWord + ch;
                    }
                    else if (!ObjectUtils.areEqual(ch, digitGroupingSymbol))
                    {
                        beforeDotWord = beforeDotWord + ch;
                    }
                }
                else if (digitGroupingIndex != 0)
                {
                    // A second decimal symbol rejects the sample.
                    index = 0;
                    break;
                }
                else
                {
                    digitGroupingIndex = 1;
                }
            }

            // With no fraction digits, the sample is an integer only if it was accepted, has
            // digits and had no currency symbol; every other such case becomes a rejection.
            if (ObjectUtils.areEqual(afterDotWord, ""))
            {
                if (index != 0 && beforeDotWord.length()> 0 && result == null)
                {
                    // For example, "1,234" yields an integer format with value "1234".
                    NumberFormat2 integerFormat = new NumberFormat2();
                    integerFormat.isInteger = true;
                    integerFormat.value = beforeDotWord;
                    integerFormat.isDefault = true;
                    integerFormat.isNegativeInRoundBrackets = isParethesized;
                    return integerFormat;
                }

                index = 0;
            }

            if (index != 0)
            {
                result = result != null? result : new NumberFormat2();
                // The grouped code is chosen whenever a grouping symbol was supplied, whether or
                // not the sample used it.
                if (digitGroupingSymbol != null)
                {
                    result.excelFormatCode = "##,#0.";
                }
                else
                {
                    result.excelFormatCode = "0.";
                }

                // The prefix is added before the zeros and before the negative section is copied,
                // so both sections carry it. "&quot;" is the XML entity for a double quote.
                if (result.isCurrency)
                {
                    result.excelFormatCode = "&quot;" +
                        result.currencyMark + "&quot;" + result.excelFormatCode;
                }

                result.isFloat = true;

                int len3 = afterDotWord.length();
                // Adds one "0" per fraction character: "12.50" with "." and no grouping gives
                // "0.00".
                for (int i=0; i<len3; i++)
                {
                    result.excelFormatCode += "0";
                }

                result.value = joinWithFraction(beforeDotWord, afterDotWord);

                if (isParethesized)
                {
                    // For "(3.25)" with "." and no grouping, value becomes "-3.25" and the code
                    // "0.00;(0.00)".
                    result.value = "-" + result.value;
                    // Appends a negative section shown in round brackets
                    result.excelFormatCode += ";(" + result.excelFormatCode + ")";
                }

                // "3.25" qualifies as default; "$3.25", or any call that passes a grouping symbol,
                // does not.
                if (afterDotWord.length() == 2 && digitGroupingSymbol == null && !result.isCurrency)
                {
                    result.isDefault = true;
                }
            }

            // A rejection after a leading currency symbol returns the early result, holding only
            // currencyMark, isCurrency and the bracket flag; other rejections return null.
            return result;
        }

        // Joins the integer and fraction parts, dropping trailing zeros of the fraction.
        public static String joinWithFraction(String beforeDotWord, String afterDotWord)
        {
            String result = "";
            int index = afterDotWord.length();
            int i = 0;
            int len = index;
            // Keeps the prefix through the last non-"0" character: "500" keeps "5" and "050" keeps
            // "05". An empty or all-zero fraction yields just the integer part, so ("7","00")
            // gives "7".
            for (; i < len; ++i)
            {
                if (!ObjectUtils.areEqual(StringAccess.substr(afterDotWord, index - 1 - i, 1), "0"))
                {
                    result = StringAccess.substr(afterDotWord, 0, index - i);
                    break;
                }
            }

            if (result.length() > 0)
                return beforeDotWord + "." + result;
            else
                return beforeDotWord;
        }

        public boolean isEqualTo(NumberFormat2 d)
        {
            return true;
        }

        public NumberFormat2()
        {
            initialize(this);
        }

        protected static void initialize(NumberFormat2 instance)
        {
            instance.excelFormatCode = null;
            instance.currencyMark = null;
            instance.isFloat = false;
            instance.isInteger = false;
            instance.isDefault = false;
            instance.isCurrency = false;
            instance.isNegativeInRoundBrackets = false;
            instance.value = "";
            instance.decimalSymbol = null;
            instance.digitGroupingSymbol = null;
        }

        static
        {
            currencySymbols = new ObjectList<String> (new String[]{
                "$", "£", "€", "¥",
                "\u20b9", "\u20bD", "\u20BA",
                "\uC6D0", "\u0E3F"});
        }

	/**
	 * Lists the ten stored field names, then the superclass's; isEqual is served by getField but
	 * not listed.
	 */
	@Override
	public void collectFieldNames(ObjectList<String> let)
	{
		let.push("Value");
		let.push("IsNegativeInRoundBrackets");
		let.push("IsDefault");
		let.push("IsCurrency");
		let.push("IsInteger");
		let.push("IsFloat");
		let.push("DigitGroupingSymbol");
		let.push("DecimalSymbol");
		let.push("CurrencyMark");
		let.push("ExcelFormatCode");
		super.collectFieldNames(let);
	}


	@Override
	public Object getField(String name, boolean result, boolean assignExpected, boolean throwException)
	{
		if (name != null)
		{
			switch(name)
			{
				case "DecimalSymbol":
					return decimalSymbol;
				case "IsDefault":
					return isDefault;
				case "ExcelFormatCode":
					return excelFormatCode;
				case "IsNegativeInRoundBrackets":
					return isNegativeInRoundBrackets;
				case "IsInteger":
					return isInteger;
				case "IsFloat":
					return isFloat;
				case "Value":
					return value;
				case "CurrencyMark":
					return currencyMark;
				case "DigitGroupingSymbol":
					return digitGroupingSymbol;
				case "IsCurrency":
					return isCurrency;
				case "isEqual":
					return new BoundMethod(this, "isEqual");
			}
		}
		return super.getField(name, result, assignExpected, throwException);
	}

	@Override
	public Object invokeField(String name, Object[] values)
	{
		if (name != null)
		{
			switch(name)
			{
				case "isEqual":
					// The first argument is cast to NumberFormat2, so any other type raises
					// ClassCastException.
					return isEqualTo((NumberFormat2)values[0]);
			}
		}
		return super.invokeField(name, values);
	}

	/**
	 * Flags are cast to Boolean first, so a non-Boolean value raises ClassCastException; the
	 * original value is returned, not the stored one.
	 */
	@Override
	public Object setField(String name, Object value, boolean throwException)
	{
		if (name != null)
		{
			switch(name)
			{
				case "DecimalSymbol":
					this.decimalSymbol = ObjectUtils.asString(value);
					return value;
				case "IsDefault":
					this.isDefault = ObjectUtils.toBoolean((Boolean)value);
					return value;
				case "ExcelFormatCode":
					this.excelFormatCode = ObjectUtils.asString(value);
					return value;
				case "IsNegativeInRoundBrackets":
					this.isNegativeInRoundBrackets = ObjectUtils.toBoolean((Boolean)value);
					return value;
				case "IsInteger":
					this.isInteger = ObjectUtils.toBoolean((Boolean)value);
					return value;
				case "IsFloat":
					this.isFloat = ObjectUtils.toBoolean((Boolean)value);
					return value;
				case "Value":
					this.value = ObjectUtils.asString(value);
					return value;
				case "CurrencyMark":
					this.currencyMark = ObjectUtils.asString(value);
					return value;
				case "DigitGroupingSymbol":
					this.digitGroupingSymbol = ObjectUtils.asString(value);
					return value;
				case "IsCurrency":
					this.isCurrency = ObjectUtils.toBoolean((Boolean)value);
					return value;
			}
		}
		return super.setField(name, value, throwException);
	}

	/**
	 * Skips initialize, so value stays null instead of the empty string.
	 */
	public NumberFormat2(LayoutContext context)
	{
	}

}
