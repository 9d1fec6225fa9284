/*
 * Splits the text of a decoded Code 128 symbol into data portions, one per code set run, and adds
 * them to a Code128Result. process builds a string from the scan codes and hands its characters to
 * parseCode128. The first character selects the starting code set. Each later character is data, a
 * function code, a shift, a latch marker or a code set switch that closes the current portion. A
 * ScanState shared by parseCode128 and translateChar carries the current set and two flags that
 * add 128 to translated characters.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.Code128DataPortion;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.Code128Result;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.TextResult;
import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;

class Code128Parser extends BarcodeProcessor {
	private static final int CODE_SET_A = 1;
	private static final int CODE_SET_B = 2;
	private static final int CODE_SET_C = 3;
	private static final char FNC1_CODEWORD = 0x00CF;
	private static final char FNC2_CODEWORD = 0x00CA;
	private static final char FNC3_CODEWORD = 0x00C9;
	private static final char FNC1_CHAR = 'f';
	private static final char FNC2_CHAR = 'a';
	private static final char FNC3_CHAR = '`';
	private static final char CODE_SET_A_CHAR = 'e';
	private static final char CODE_SET_B_CHAR = 'd';

	@Override
	protected void process(TextResult result, ScanResult input) {
		if (!TypeHelper.isInstance(result, Code128Result.class)) {
			return;
		}

		// The string is built from the codes minus the last two.
		String textFromCodes = IntegerArrayUtils.prefixToString(input.codes, input.codes.length - 2);

		// An empty string leaves the result unchanged; this guard also keeps parseCode128 from
		// indexing an empty array.
		if (StringHelper.isNullOrEmpty(textFromCodes)) {
			return;
		}

		GenericList<Code128DataPortion> portions = parseCode128(StringHelper.toCharArray(textFromCodes));
		((Code128Result) result).portions.addAll(portions);
	}

	protected GenericList<Code128DataPortion> parseCode128(char[] code128Text) {
		GenericList<Code128DataPortion> dataPortions = new GenericList<Code128DataPortion>();

		ScanState scanState = new ScanState();
		// The first char picks the set: 'g' gives 1 (A), 'h' gives 2 (B) and 'i' gives 3 (C).
		scanState.setPosition((code128Text[0] - 'g' + 1));

		// Any other first char yields an empty list with no portions.
		if (scanState.getPosition() > 3 || scanState.getPosition() < 1)
			return dataPortions;

		Code128DataPortion codeData = new Code128DataPortion(scanState.getPosition(), "");

		for (int i = 1; i < code128Text.length; i++) {
			char s = code128Text[i];

			// Chars below '`' are always data. The set C test comes next, so in set C the chars
			// '`', 'a', 'b' and 'c' are data, and FNC3, FNC2, the shift and the switch to C are
			// recognized only in sets A and B.
			if (s < '`') {
				codeData.setData(
						codeData.getData() + translateChar(s, scanState));
			} else if (scanState.getPosition() == 3 && s < 'd') {
				// Special translation for char in the range 96 - 99 for code set C
				codeData.setData(codeData.getData() + translateChar(s, scanState));
			} else if (s == FNC3_CHAR) {
				codeData.setData(codeData.getData() + FNC3_CODEWORD);
			} else if (s == FNC2_CHAR) {
				codeData.setData(codeData.getData() + FNC2_CODEWORD);
			} else if (s == FNC1_CHAR) {
				codeData.setData(codeData.getData() + FNC1_CODEWORD);
			} else if ((scanState.getPosition() == 2 && s == CODE_SET_B_CHAR)
					|| (scanState.getPosition() == 1 && s == CODE_SET_A_CHAR)) {
				// The current set's own code char acts as a flag pair. The first occurrence sets
				// complete, so only the next translated char adds 128. A second occurrence in a
				// row flips active and clears complete, so every later char adds 128 until the
				// pair appears again; e.g. in B, 'd' then 'd' leaves active true and complete
				// false.
				if (scanState.getComplete()) {
					scanState.setActive(!scanState.getActive());
				}

				scanState.setComplete(!scanState.getComplete());
			} else if (s == 'b' && i + 1 < code128Text.length) {
				// 'b' shifts a single char: the next char is translated in the other of sets A and
				// B (set C shifts to A), and then the set is restored. A trailing 'b' with nothing
				// after it is ignored.
				char nextC = code128Text[++i];
				int position = scanState.getPosition();

				scanState.setPosition((position == CODE_SET_A) ? CODE_SET_B : CODE_SET_A);
				codeData.setData(codeData.getData() + translateChar(nextC, scanState));
				scanState.setPosition(position);
			} else if (s == 'c') {
				// 'c' always closes the current portion and starts a new set C portion, even when
				// already in set C.
				scanState.setPosition(CODE_SET_C);
				dataPortions.add(codeData);
				codeData = new Code128DataPortion(scanState.getPosition(), "");
			} else if (s == CODE_SET_B_CHAR && scanState.getPosition() != CODE_SET_B) {
				// Switching to B or A closes the current portion; the same char while already in
				// that set goes to the latch branch above.
				scanState.setPosition(CODE_SET_B);
				dataPortions.add(codeData);
				codeData = new Code128DataPortion(scanState.getPosition(), "");
			} else if (s == CODE_SET_A_CHAR && scanState.getPosition() != CODE_SET_A) {
				scanState.setPosition(CODE_SET_A);
				dataPortions.add(codeData);
				codeData = new Code128DataPortion(scanState.getPosition(), "");
			}
		}

		// The open portion is always added, so once the start char is valid the list holds at
		// least one portion, possibly with empty data.
		dataPortions.add(codeData);
		return dataPortions;
	}

	/**
	 * Translates one code value to text for the current set, applying the one-shot complete flag
	 * and then clearing it.
	 */
	private static String translateChar(char ch, ScanState scanState) {
		int position = scanState.getPosition();
		int retValue = 0;

		// The 128 offset applies when exactly one of complete and active is set.
		retValue = (scanState.getComplete() ^ scanState.getActive()) ? 128 : 0;
		scanState.setComplete(false);

		if (position == CODE_SET_A) {
			// Values up to '?' map by +32 and larger ones by -64; e.g. 33 gives 'A' (65) and 64
			// gives char 0.
			if (ch <= '?')
				return CharUtil.charToString((char) (ch + 32 + retValue));
			else
				return CharUtil.charToString((char) (ch - 64 + retValue));
		}

		if (position == CODE_SET_B) {
			// Set B maps by +32; e.g. 65 gives 'a' (97).
			return CharUtil.charToString((char) (ch + 32 + retValue));
		}

		// Set C yields two decimal digits: 5 gives "05" and 42 gives "42".
		if (ch < 10) {
			return "0" + (int) ch;
		}

		return Int32.toString(ch);
	}
}
