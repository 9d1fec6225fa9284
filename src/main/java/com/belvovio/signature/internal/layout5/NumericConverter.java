/*
 * Converts between text and doubles scaled by 100000. Plain numbers are divided by 100000, while
 * percentages are divided by 100 and reported to the compliance settings. Unparsable text falls
 * back to the caller's default, and the formatting methods reverse either form.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.core.engine.words.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class NumericConverter {
	private static PatternMatcher percentPattern = new PatternMatcher("-?[0-9]+(\\.[0-9]+)?%", 0);

	private static double parsePercent(String text, double summand) {
		if (!isPercent(text))
			return summand;
		int offset = 0;
		// Drops the trailing percent sign before dividing, so "50%" gives 0.5.
		return ((NumberParser.parseDouble(text.substring(offset, offset + (text.length() - 1)))) / 100.0);
	}

	private static boolean isPercent(String text) {
		if (StringUtil2.hasText(text) && percentPattern.matches(text))
			return true;
		else
			return false;
	}

	static double parseLength(String text, double summand, ComplianceSettings compliance) {
		if (isPercent(text)) {
			// Percent input calls ensureMinimumCompliance when settings are given, before parsing.
			if (compliance != null)
				compliance.ensureMinimumCompliance();
			return parsePercent(text, summand);
		} else
			return parseNumber(text, summand);
	}

	static double parseLengthDefault(String text, ComplianceSettings compliance) {
		return parseLength(text, 0.0, compliance);
	}

	private static String formatPercent(double value) {
		return NumberParser.formatNumber(value * 100.0) + "%";
	}

	static String formatValue(double value, boolean percentMode) {
		if (percentMode)
			return formatPercent(value);
		double val = value;
		// Without percent mode the value is scaled by 100000 and printed with no decimals, so 0.25
		// gives "25000".
		return NumberParser.formatFixed(value * 100000.0, 0);
	}

	static double fromHundredThousandths(double value) {
		return value / 100000.0;
	}

	private static double parseNumber(String text, double summand) {
		double result;

		// "50000" parses to 0.5; a NaN result from tryParseDouble returns summand instead.
		if (!Double.isNaN(result = NumberParser.tryParseDouble(text)))
			return result / 100000.0;
		else
			return summand;
	}

	static double toHundredThousandths(double value) {
		return value * 100000.0;
	}

	static int toIntUnits(double value) {
		// The net effect is dividing by 100 and rounding, so 1234 gives 12; fromIntUnits turns 12
		// back into 1200, not 1234.
		return MathUtils.round(value * 10.0 / 1000.0);
	}

	static double fromIntUnits(double value) {
		return value * 1000.0 / 10.0;
	}

	static double roundToFiveDigits(double value) {
		return MathUtil.roundDigits(value, 5, 1);
	}
}
