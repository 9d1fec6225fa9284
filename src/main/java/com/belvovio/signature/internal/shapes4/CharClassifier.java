/*
 * Character tests used for text layout. isPunctuation matches a fixed set of brackets, arrows and
 * full-width marks through a switch. isCjkChar matches one character against a precompiled pattern
 * of Unicode ranges. isAsciiLetter checks A to Z and a to z.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.system.text.regex.RegexPattern;

class CharClassifier {
	/**
	 * Compiled once and shared; the ^ and $ anchors limit a match to exactly one character inside
	 * the listed ranges.
	 */
	private static RegexPattern cjkPattern = new RegexPattern("^[\\u2E80-\\u9FFF\\uF900-\\uFAFF\\uFF00-\\uFFEF]$");

	static boolean isPunctuation(char c) {
		switch (c) {
			case 0x2010:
				return true;

			case 0x2015:
				return true;

			case 0x2190: // ←
				return true;

			case 0x2191: // ↑
				return true;

			case 0x2192: // →
				return true;

			case 0x2193: // ↓
				return true;

			case 0x25E6: // ◦
				return true;

			case 0x3002: // 。
				return true;

			case 0x300A: // 《
				return true;

			case 0x300B: // 》
				return true;

			case 0x30FC: // ー
				return true;

			case 0xFF5E: // ～
				return true;

			case 0xFF70: // ｰ
				return true;

			case '(':
				return true;

			case ')':
				return true;

			case '<':
				return true;

			case '>':
				return true;

			case '[':
				return true;

			case ']':
				return true;

			case '{':
				return true;

			case 0xFF08: // （
				return true;

			case 0xFF09: // ）
				return true;

			case '}':
				return true;
		}

		// Every other character is rejected, including ASCII punctuation such as '.' or ','.
		return false;
	}

	static boolean isCjkChar(char c) {
		if (cjkPattern.isMatch(Character.toString(c))) {
			return true;
		}

		return false;
	}

	static boolean isAsciiLetter(char c) {
		if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
			return true;
		}

		return false;
	}
}
