package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharClass;
import com.belvovio.signature.internal.document.layout.internal.ChartRenderer;

/**
 * Replaces a base character followed by a combining mark with its precomposed form where the table
 * has one.
 */
final class HebrewPresentationForms extends CharWriterBase {
	private static ChartRenderer forms;

	HebrewPresentationForms(StringArrayCursor source) {
		super(source);
	}

	@Override
	final void write() {
		char ch;

		// Initialize lastCh with a not displayable code point to avoid combining with the 1st char.
		char lastCh = 0xFFFF;
		int prevStrIndex = 0;

		int x = 0;
		while (x < (int)this.source.getLength()) {
			ch = this.source.charAt(x);
			// Class 0 marks a base character; all others are treated as marks to combine with it.
			int uc = CharClass.getCombiningClass(ch);
			// Remember each base character and its position in the destination string,
			// so that following characters can be combined with it.
			if (uc == 0) {
				lastCh = ch;
				// Taken before the base is written, so it points at where the base character
				// lands.
				prevStrIndex = this.writer.getLength();
			}
			// Key layout: base character in the low 16 bits, current character in the high 16
			// bits; a missing key leaves the text unchanged.
			char tmpCh = HebrewPresentationForms.forms.get(((int)lastCh | (int)ch << 16));
			if (!ChartRenderer.isMissing(tmpCh)) {
				// A precomposed form exists: write it in place of the base character.
				lastCh = tmpCh;
				this.writeChars(lastCh, prevStrIndex, x);
			}
			else {
				// No precomposed form: write the character as is.
				this.writer.writeChar(ch, x);
			}

			x = x + 1;
		}

		this.writer.flush();
	}

	static {
		// Hebrew presentation forms: base letter combined with a mark maps to the precomposed character.
		HebrewPresentationForms.forms = new ChartRenderer();
		// Shift binds tighter than OR, so each key is base | (mark << 16), matching the lookup in
		// write.
		HebrewPresentationForms.forms.put(1513 | 1473 << 16, '\ufb2a');
		HebrewPresentationForms.forms.put(1513 | 1474 << 16, '\ufb2b');
		HebrewPresentationForms.forms.put(64329 | 1473 << 16, '\ufb2c');
		HebrewPresentationForms.forms.put(64329 | 1474 << 16, '\ufb2d');
		HebrewPresentationForms.forms.put(1488 | 1463 << 16, '\ufb2e');
		HebrewPresentationForms.forms.put(1488 | 1464 << 16, '\ufb2f');
		HebrewPresentationForms.forms.put(1488 | 1468 << 16, '\ufb30');
		HebrewPresentationForms.forms.put(1489 | 1468 << 16, '\ufb31');
		HebrewPresentationForms.forms.put(1490 | 1468 << 16, '\ufb32');
		HebrewPresentationForms.forms.put(1491 | 1468 << 16, '\ufb33');
		HebrewPresentationForms.forms.put(1492 | 1468 << 16, '\ufb34');
		HebrewPresentationForms.forms.put(1493 | 1468 << 16, '\ufb35');
		HebrewPresentationForms.forms.put(1494 | 1468 << 16, '\ufb36');
		HebrewPresentationForms.forms.put(1496 | 1468 << 16, '\ufb38');
		HebrewPresentationForms.forms.put(1497 | 1468 << 16, '\ufb39');
		HebrewPresentationForms.forms.put(1498 | 1468 << 16, '\ufb3a');
		HebrewPresentationForms.forms.put(1499 | 1468 << 16, '\ufb3b');
		HebrewPresentationForms.forms.put(1500 | 1468 << 16, '\ufb3c');
		HebrewPresentationForms.forms.put(1502 | 1468 << 16, '\ufb3e');
		HebrewPresentationForms.forms.put(1504 | 1468 << 16, '\ufb40');
		HebrewPresentationForms.forms.put(1505 | 1468 << 16, '\ufb41');
		HebrewPresentationForms.forms.put(1507 | 1468 << 16, '\ufb43');
		HebrewPresentationForms.forms.put(1508 | 1468 << 16, '\ufb44');
		HebrewPresentationForms.forms.put(1510 | 1468 << 16, '\ufb46');
		HebrewPresentationForms.forms.put(1511 | 1468 << 16, '\ufb47');
		HebrewPresentationForms.forms.put(1512 | 1468 << 16, '\ufb48');
		HebrewPresentationForms.forms.put(1513 | 1468 << 16, '\ufb49');
		HebrewPresentationForms.forms.put(1514 | 1468 << 16, '\ufb4a');
		HebrewPresentationForms.forms.put(1493 | 1465 << 16, '\ufb4b');
		HebrewPresentationForms.forms.put(1489 | 1471 << 16, '\ufb4c');
		HebrewPresentationForms.forms.put(1499 | 1471 << 16, '\ufb4d');
		HebrewPresentationForms.forms.put(1508 | 1471 << 16, '\ufb4e');
	}
}
