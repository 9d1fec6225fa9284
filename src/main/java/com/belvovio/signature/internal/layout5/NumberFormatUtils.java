package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CodePageInfo;
import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.ResourceLoader;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class NumberFormatUtils
{
	/**
	 * Built in the static block below; matches any one .NET date or time specifier.
	 */
	private static PatternMatcher timeTokenPattern;
	private static PatternMatcher	percentPattern = new PatternMatcher("%");
	// Hour tokens followed by "M" tokens, which then stand for minutes.
	private static PatternMatcher hourMonthPattern;
	// "M" tokens followed by seconds, which then stand for minutes.
	private static PatternMatcher monthHourPattern;
	// Find quoted strings in a format or escaped characters with back slash.
	private static PatternMatcher quotedTextPattern = new PatternMatcher("(\".*\")|(\\\\\\S)", 0);
	// Locale tag, for example "[$-409]"
	private static PatternMatcher localeTagPattern = new PatternMatcher("\\[\\$-\\w*\\]");

	// Any square-bracketed token, for example "[$-409]", "[Red]", "[>9999]".
	private static PatternMatcher bracketTokenPattern = new PatternMatcher("\\[\\W*\\w*\\]");
	
	static
	{
		// Every date and time specifier letter counts here, so a single "d", "M" or "s" anywhere
		// in the format makes hasTimeToken true.
		String timePattern = 
			"K|[ghHmst]{1,2}|" +
			"z{1,3}|[dM]{1,4}|" +
			"y{1,5}|[fF]{1,7}";
		timeTokenPattern = new PatternMatcher(timePattern);
	}
	static
	{
		// Group 5 holds the "M" tokens.
		String pattern =
			"(h{1,2}([-\\$\\+\\(:\\^'\\{<=/\\)!&~}>\\s]|(\".*\")|(\\\\\\S))*)(M{1,2})";
		hourMonthPattern = new PatternMatcher(pattern, 0);
	}
	
	static
	{
		// Group 1 holds the "M" tokens.
		String pattern =
			"(M{1,2})(([-\\$\\+\\(:\\^'\\{<=/\\)!&~}>\\s]|(\".*\")|(\\\\\\S))*s{1,2})";
		monthHourPattern = new PatternMatcher(pattern);
	}
	
	/**
	 Patterns to replace Mac-specific number formatting types
	 with usual .NET date/time formatting types
	 */
	private static PatternMatcher macDatePattern = new PatternMatcher("\\[\\$-F800]");
	private static PatternMatcher macTimePattern = new PatternMatcher("\\[\\$-F400]");
	
	/**
	 Tries to convert the specified excel number format to a .NET-compatible format string.
	 */
	static String normalizeDateFormat(String number)
	{
		// Treat every 'm' as month first, then lower the ones that stand for minutes.
		String dateFormat = StringUtil.replace(number, 'm', 'M');
		// Hour-then-M runs before M-then-seconds, and each pass lowers only the first match. For
		// example, "hh:mm:ss" becomes "hh:MM:ss" and then "hh:mm:ss". "mm:ss" becomes "MM:ss"; the
		// first pass finds no "h" and the second gives "mm:ss".
		dateFormat = lowercaseMatchedToken(dateFormat, true);
		dateFormat = lowercaseMatchedToken(dateFormat, false);
		// Replace 'AM/PM' with .NET notation.
		dateFormat = dateFormat.replace("AM/PM", "tt");
		// Special case for mac-specific format strings
		if (macDatePattern.matches(dateFormat)) return "D";
		
		if (macTimePattern.matches(dateFormat)) return "T";
		
		// Replace era token 'g'.
		dateFormat = dateFormat.replace("g", "");
		// Keep 'h' with AM/PM, use 'H' for the 24-hour clock otherwise.
		if (!dateFormat.contains("tt"))
			dateFormat = StringUtil.replace(dateFormat, 'h', 'H');
		
		return NumberFormatUtils.removeLocaleTokens(dateFormat);
	}
	
	/**
	 Removes locale tokens (including locale prefixes), for example "[$-409]","[Magenta]","[&lt;2]".
	 */
	static String removeLocaleTokens(String value)
	{
		// For example, "[$-409]h:mm;@" becomes "h:mm".
		value = localeTagPattern.replaceMatches(value, "");
		value = value.replace("[$]", "");
		value = bracketTokenPattern.replaceMatches(value, "");
		value = value.replace(";@", "");
		return value;
	}
	
	
	
	static String pickValue(String value, boolean hasPreference, String preference, String fallback)
	{
		// A specific format is kept unless a preference is requested;
		// otherwise the preference, or the fallback when there is none, is used.
		if (!isGeneralFormat(value) && !hasPreference)
			return value;
		if (preference == null)
			return fallback;
		return preference;
	}
	
	/**
	 Gets the culture given by the locale tag of the specified format,
	 or the default one when there is no valid tag.
	 * @param format The number format pattern.
	 */
	static CodePageInfo getColorFromFormat(String format)
	{
		// Returned unchanged when there is no tag or the code is not accepted by
		// TableUtil.isValid.
		CodePageInfo culture = CodePageInfo.getInstance();
		
		Match2 localeToken = localeTagPattern.match(format);
		if (localeToken.getLength() != 0)
		{
			// For example, "[$-409]" becomes "0x409]" and then, after the next line, "0x409".
			String lcidString = PatternMatcher.replaceAll(localeToken.getValue(), "\\[\\$(\\w*)-", "0x");
			lcidString = lcidString.replace("]", "");
			int lcid = ObjectUtil.parseInt(lcidString, 16);
			if (TableUtil.isValid(lcid))
				culture = CodePageInfo.fromLcid(lcid);
		}
		return culture;
	}
	
	/**
	 Replaces the default "m/d/yyyy" format with the short date pattern of the current culture.
	 */
	static String localizeShortDate(String value)
	{
		// The comparison ignores case, so "M/D/YYYY" is replaced too.
		if (StringUtil2.equalsIgnoreCase(value, "m/d/yyyy"))
		{
			return ResourceLoader.getInstance().getCulture().getShortDatePattern();
		}
		return value;
	}
	
	static boolean isGeneralFormat(String format)
	{
		// A format without text counts as general, as does "general" in any casing.
		return !StringUtil2.hasText(format) || StringUtil2.equalsIgnoreCase(format, "general");
	}
	
	/**
	 Removes colors, locale prefixes and fill characters from the number format
	 and turns padding into spaces.
	 */
	static String normalizeFormat(String value)
	{
		// Input without text is returned as is, skipping even the "_" padding step.
		if (!StringUtil2.hasText(value))
			return value;
		
		// Localized names of the general format.
		if (StringUtil2.equalsIgnoreCase(value, "general")
				|| StringUtil2.equalsIgnoreCase(value, "standard")
				|| StringUtil2.equalsIgnoreCase(value, "estandar")
				|| StringUtil2.equalsIgnoreCase(value, "standaard"))
			value = "general";
		else
		{
			value = PatternMatcher.replaceAll(value, "\\[([Bb]lack|[Ww]hite|[Rr]ed|[Gg]reen|[Bb]lue|[Yy]ellow|[Mm]agenta|[Cc]yan)\\]", "");
			value = PatternMatcher.replaceAll(value, "\\[([Cc]olor\\s*\\d+)\\]", "");
			value = PatternMatcher.replaceAll(value, "\\[(\\#\\d+)\\]", "");
			// A currency tag keeps only its single symbol character, so "[$€-407]" becomes "€".
			value = PatternMatcher.replaceAll(value, "\\[\\$(\\S{1})-\\d+\\]", "$1");
			value = value.replace("?", "#");
			// Drop "*" fill characters and a lone "@" text placeholder.
			value = PatternMatcher.replaceAll(value, "\\*.", "");
			
			// Only a format that is exactly "@" after fill removal is emptied.
			if ("@".equals(value)) value = "";
		}
		// "_" followed by a character pads with a space.
		value = PatternMatcher.replaceAll(value, "_.", " ");
		return value;
	}
	
	private static String lowercaseMatchedToken(String format, boolean lowercaseFirst)
	{
		final PatternMatcher regex = lowercaseFirst ? hourMonthPattern : monthHourPattern;
		// The group numbers follow the two patterns: group 5 in hourMonthPattern, group 1 in
		// monthHourPattern.
		final int group = lowercaseFirst ? 5 : 1;
		Match2 match;
		if (StringUtil2.hasText((match = regex.match(format)).getValue()))
		{
			String token = match.groups().group(group).getValue();
			// String.replace changes every occurrence of the matched text in the whole format, and
			// every copy of the token within it.
			return format.replace(match.getValue(),
				match.getValue().replace(token, token.toLowerCase()));
		}
		return format;
	}
	
	/**
	 Does the format string has time-related tokens?
	 * @param number The number format pattern.
	 */
	static boolean hasTimeToken(String number)
	{
		if (NumberFormatUtils.isGeneralFormat(number))
			return false;
		// Quoted text and escapes are removed first, so literal letters such as "\"days\"" do not
		// count.
		number = quotedTextPattern.replaceMatches(number, "");
		return timeTokenPattern.matches(number);
	}
	
	/**
	 Does the format string have time-related tokens without day or year parts,
	 and does it have an hours or seconds part?
	 */
	static boolean isTimeOnly(String value)
	{
		// The "d" and "y" checks look at the raw value, quoted text included; "h" and "s" match in
		// either case.
		return hasTimeToken(value)
				&& !value.contains("d")
				&& !value.contains("y")
				&& (StringUtil.indexOf(value, "h", StringComparison.ORDINAL_IGNORE_CASE) >= 0
				|| StringUtil.indexOf(value, "s", StringComparison.ORDINAL_IGNORE_CASE) >= 0);
	}
	
	/**
	 Checks whether the given format is a percent format.
	 * @param value The number format pattern.
	 */
	static boolean isPercentFormat(String value)
	{
		if (isGeneralFormat(value)) return false;
		// To deal with only outside of the quoted text.
		value = quotedTextPattern.replaceMatches(value, "");
		return percentPattern.matches(value);
		
	}
}
