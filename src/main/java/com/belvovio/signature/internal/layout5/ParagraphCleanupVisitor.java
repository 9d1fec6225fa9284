package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.layout5.internal.TextUtil;

/**
 * Splits runs into parts whose characters map to the same font and sets that
 * font on each part.
 */
final class ParagraphCleanupVisitor extends DocumentVisitor {
	@Override
	public final int visitRun(Run run) {
		String text = run.getText();
		if (!TextUtil.hasText(text)) {
			return 0;
		}

		// Split the run wherever the font chosen for the characters changes.
		String preFont = getFontForChar(text.charAt(0));
		int firstPointer = 0;
		for (int i = 1; i < text.length(); i++) {
			String postFont = getFontForChar(text.charAt(i));
			if (StringUtil.equals(preFont, postFont)) {
				continue;
			}

			// Earlier splits already removed firstPointer characters from the run, so the length
			// is relative to its current text.
			splitRun(run, i - firstPointer, preFont);

			preFont = postFont;
			firstPointer = i;
		}

		// The last segment stays in the original run.
		run.getFont().setName(preFont);

		return 0;
	}

	/**
	 * Works on single UTF-16 units, so each surrogate half of a supplementary character maps to
	 * Courier New. Everything below 0x1100 returns early.
	 */
	static String getFontForChar(char character) {
		if (character < 0x1100) {
			return "Courier New";
		} // Below Hangul Jamo
		else if (character >= 0x4E00 && character <= 0x9FFF // CJK Unified Ideographs
				|| character >= 0x2E80 && character <= 0x2FEF // RADICALS of IDEO/HANZI
				|| character >= 0x3100 && character <= 0x312F // BOPOMOFO
				|| character >= 0x3190 && character <= 0x31EF // Kanbun - Strokes of Chinese
				|| character >= 0xFE30 && character <= 0xFE4F // CJK Compatibility Forms
		) {
			return "Microsoft JhengHei";
		} else if (character >= 0x3000 && character <= 0x30FF // CJK Symbols, Hiragana, Katakana
				|| character >= 0x31F0 && character <= 0x31FF // Katakana Ext
				|| character >= 0x3220 && character <= 0x325F // Enclosed CJK Letters and Months
				|| character >= 0x3280 && character <= 0x32FF // Enclosed CJK Letters and Months
				|| character >= 0x3300 && character <= 0x33FF // CJK Compatibility
				|| character >= 0xFA10 && character <= 0xFAFF // CJK Compatibility Ideographs
		) {
			return "MS Gothic";
		} else if (character >= 0x1100 && character <= 0x11FF // Hangul Jamo char
				|| character >= 0x3130 && character <= 0x318F // Hangul CompatJamo
				|| character >= 0xA960 && character <= 0xA97F // Hangul Jamo Extended-A
				|| character >= 0xAC00 && character <= 0xD7FF // Hangul Syllables, Jamo Extended-B
		) {
			return "Malgun Gothic";
		} else if (character >= 0x3200 && character <= 0x321F // Enclosed CJK Letters and Months
				|| character >= 0x3260 && character <= 0x327F // Enclosed CJK Letters and Months
				|| character >= 0x3400 && character <= 0x4DBF // CJK Ideographs, Ext A
				|| character >= 0xF900 && character <= 0xFA0F // CJK Compatibility Char
		) {
			return "Malgun Gothic";
		} else if (character >= 0x2FF0 && character <= 0x2FFF) {
			return "Microsoft YaHei";
		} else if (character >= 0xA000 && character <= 0xA4CF) {
			return "Microsoft Yi Baiti";
		} else {
			return "Courier New";
		}
	}

	private static void splitRun(Run run, int splitPos, String fontName) {
		// Properties are deep-cloned so that setting the font on the new run leaves the original
		// run's font unchanged.
		Run newRun = new Run(run.getDocument(), run.getText().substring(0, 0 + splitPos), (PropertyCollection) run.getPropertyCollection().deepClone());

		// Override Font.
		newRun.getFont().setName(fontName);

		// Insert the new run.
		run.getParentNode().insertBefore(newRun, run);
		// Done after the insert; the original run keeps the remaining characters.
		run.setText(run.getText().substring(splitPos));
	}

}
