/*
 * Converts between font style names and numeric pairs, and offers small parsing helpers for CSS
 * lengths and whitespace. A static table built once at class load maps each of fourteen names to
 * an IntPair2 of (style, category); lookupStyle reads it and styleName goes the other way, so
 * every table entry round-trips, e.g. "bold-fraktur" to (1, 2) and back.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.layout5.ref.Ref;

import java.util.HashMap;

final class FontStyleMapper
{
	private static HashMap<String, IntPair2> styleMap;
	
	static
	{
		styleMap = new HashMap<String, IntPair2>();
		
		putStyle("normal", 0, 0);
		putStyle("bold", 1, 0);
		putStyle("italic", 2, 0);
		putStyle("bold-italic", 3, 0);
		putStyle("script", 2, 1);
		putStyle("bold-script", 1, 1);
		putStyle("fraktur", 2, 2);
		putStyle("bold-fraktur", 1, 2);
		putStyle("sans-serif", 0, 4);
		putStyle("bold-sans-serif", 1, 4);
		putStyle("sans-serif-italic", 2, 4);
		putStyle("sans-serif-bold-italic", 3, 4);
		putStyle("double-struck", 2, 3);
		putStyle("monospace", 2, 5);
	}
	
	// Returns the numeric part of a CSS length, or defaultValue when it cannot be parsed.
	static double parseCssLength(String input, double defaultValue)
	{
		PatternMatcher patternMatcher;
		Match2 match;
		// The unit is matched but discarded, so "2em" and "2px" both give 2; input such as "3vw"
		// fails the pattern and yields defaultValue.
		if ((match = (patternMatcher = new PatternMatcher("^(-?[0-9]*\\.?[0-9]*)(em|ex|px|in|cm|mm|pt|pc|%)?$")).match(StringUtil.trim(input))).isSuccess() && match.getGroups().getCount() >= 2)
		{
			double num;
			if (!Double.isNaN(num = NumberParser.parseDouble(match.getGroups().get(1).getValue())))
			{
				return num;
			}
			
			return defaultValue;
		}
		
		return defaultValue;
	}
	
	static boolean matchesStyle(String str, boolean val, boolean isItalic)
	{
		if (val)
		{
			// When val is true only the exact name chosen by isItalic matches; when false,
			// "normal" or "italic" is accepted and a null str is not.
			return StringUtil.areEqual(str, isItalic ? "italic" : "normal");
		}
		
		if (!"normal".equals(str) && !"italic".equals(str))
		{
			return false;
		}
		
		return true;
	}
	
	static IntPair2 lookupStyle(String key)
	{
		Ref ref = new Ref(null);
		// An unknown key gives null rather than a default style.
		int n = !ObjectUtil.tryGetValue(styleMap, key, ref) ? 1 : 0;
		IntPair2 style = (IntPair2) ref.get();
		if (n != 0)
		{
			style = null;
		}
		
		return style;
	}
	
	static String styleName(int variant, int familyID)
	{
		// Families 3 and 5 ignore variant, families 1 and 2 only tell variant 1 apart as bold, and
		// unknown families fall to the plain names.
		switch (familyID)
		{
			case 1:
				if (variant == 1)
				{
					return "bold-script";
				}
				
				return "script";
			case 2:
				if (variant == 1)
				{
					return "bold-fraktur";
				}
				
				return "fraktur";
			case 3:
				return "double-struck";
			case 4:
				switch (variant)
				{
					case 1:
					{
						return "bold-sans-serif";
					}
					case 2:
					{
						return "sans-serif-italic";
					}
					case 3:
					{
						return "sans-serif-bold-italic";
					}
					default:
					{
						return "sans-serif";
					}
				}
			case 5:
				return "monospace";
			default:
				switch (variant)
				{
					case 1:
					{
						return "bold";
					}
					case 2:
					{
						return "italic";
					}
					case 3:
					{
						return "bold-italic";
					}
					default:
					{
						return "normal";
					}
				}
				
		}
	}
	
	static String collapseWhitespace(String str)
	{
		StringBuilder stringBuilder = new StringBuilder(str.length());
		// Starts as 1 so leading whitespace never emits a space; a space is only written before a
		// following non-whitespace character, so trailing runs are dropped too. Example: "  a \n b
		// " becomes "a b".
		int previousWasWhitespace = 1;
		for (int i = 0; i < str.length(); ++i)
		{
			int num;
			char c;
			if ((num = (((c = str.charAt(i)) == ' ' || c == '\t' || c == '\r' || c == '\n') ? 1 : 0)) == 0)
			{
				if (previousWasWhitespace != 0 && stringBuilder.length() > 0)
				{
					stringBuilder.append(' ');
				}
				
				stringBuilder.append(c);
			}
			previousWasWhitespace = num;
		}
		
		return stringBuilder.toString();
	}
	
	private static void putStyle(String name, int style, int category)
	{
		ObjectUtil.put(styleMap, name, new IntPair2(style, category));
	}
}
