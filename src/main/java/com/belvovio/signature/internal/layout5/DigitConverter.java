/*
 * Replaces ASCII digits in a string with one of three digit tables, chosen from a layout mode, an
 * Arabic-content flag and a locale code. shouldConvertDigits reports whether local digits apply.
 * convertDigits picks its table through selectDigits and does not call that check itself. The
 * three tables are built once in the static initializer and shared by every call.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class DigitConverter {
	private static char[] asciiDigits;
	private static char[] arabicIndicDigits;
	private static char[] easternArabicDigits;

	static boolean shouldConvertDigits(int layoutMode, boolean hasArabic, int locale) {
		return shouldUseLocalDigits(layoutMode, hasArabic, locale);
	}

	/**
	 * Copies text one character at a time and sends every character ObjectUtil.isDigit accepts
	 * through mapDigit. For example, "A12" in mode 1 becomes "A١٢". A null text fails at
	 * text.length().
	 */
	static String convertDigits(String text, int layoutMode, boolean hasArabic, int locale) {
		final char[] selectDigits = selectDigits(layoutMode, hasArabic, locale);
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); ++i) {
			final char char1;
			sb.append(ObjectUtil.isDigit(char1 = text.charAt(i)) ? mapDigit(char1, selectDigits) : char1);
		}
		return sb.toString();
	}

	/**
	 * Mode 0 and locales matching language 13 never convert. Otherwise modes 1 and 2 always
	 * convert, and mode 3 converts only with Arabic content and language 41, 32 or 1.
	 */
	private static boolean shouldUseLocalDigits(int layoutMode, boolean hasArabic, int locale) {
		if (layoutMode == 0) {
			return false;
		}
		if (ObjectUtil.isLanguage(locale, 13)) {
			return false;
		}
		if (layoutMode == 1 || layoutMode == 2) {
			return true;
		}
		if (layoutMode == 3 && hasArabic) {
			return ObjectUtil.isLanguage(locale, 41) || ObjectUtil.isLanguage(locale, 32) || ObjectUtil.isLanguage(locale, 1);
		}
		return false;
	}

	private static char[] selectDigits(int layoutMode, boolean hasArabic, int locale) {
		if (layoutMode == 1) {
			return DigitConverter.arabicIndicDigits;
		}
		if (layoutMode == 2) {
			return DigitConverter.easternArabicDigits;
		}
		if (layoutMode == 3 && hasArabic) {
			if (ObjectUtil.isLanguage(locale, 41) || ObjectUtil.isLanguage(locale, 32)) {
				return DigitConverter.easternArabicDigits;
			}
			if (ObjectUtil.isLanguage(locale, 1)) {
				return DigitConverter.arabicIndicDigits;
			}
		}
		// Any other case falls back to the ASCII table, which maps each digit to itself; this
		// includes mode 3 without Arabic content or with another language.
		return DigitConverter.asciiDigits;
	}

	/**
	 * Indexes the table by the offset from '0', so only the ten ASCII digits are replaced; any
	 * other character is returned unchanged.
	 */
	private static char mapDigit(char value, char[] digits) {
		if (value >= '0' && value <= '9') {
			return digits[value - '0'];
		}
		return value;
	}

	static {
		DigitConverter.arabicIndicDigits = new char[] { '٠', '١', '٢', '٣', '٤', '٥', '٦', '٧', '٨', '٩' };
		DigitConverter.easternArabicDigits = new char[] { '۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹' };
		DigitConverter.asciiDigits = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
	}
}
