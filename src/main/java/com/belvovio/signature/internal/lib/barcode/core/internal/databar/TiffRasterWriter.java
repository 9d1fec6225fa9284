package com.belvovio.signature.internal.lib.barcode.core.internal.databar;

import com.belvovio.signature.internal.lib.barcode.core.BarCodeException;
import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.lib.barcode.core.internal.arrayutil.IntegerExtensions;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.gs1.Gs1Element;
import com.belvovio.signature.internal.c.a.b.internal.gs1.Gs1Parser;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.RangeUtils;
import com.belvovio.signature.internal.lib.barcode.core.internal.tuples.Pair;

import java.util.List;

/**
 * Every member is static and the class holds no state; the only shared mutable data is the Pair
 * that the compaction methods pass along and update in place.
 */
public class TiffRasterWriter {

	/**
	 * Marks element separators inside text being compacted; isAlphaNumeric treats it like a digit
	 * and digitValue maps it to 10, so it can sit in a numeric pair.
	 */
	protected static final char FNC1 = 'Ï'; // 207, 0xCF

	/**
	 * Encodes the codetext into a binary data string.
	 *
	 * @param codetext   Text to be encoded.
	 * @param onlySimple Value of the leading bit of the binary data.
	 * @param isStrict   Whether the codetext must be in GS1 Application Identifiers format.
	 * @return Binary data string.
	 */
	public static String encode(String codetext, boolean onlySimple, boolean isStrict) {
		// A negative minimum block count means padding only rounds up to 36 bits or to the next
		// multiple of 12.
		return encode(codetext, onlySimple, isStrict, -1);
	}

	/**
	 * When minBlockSize is positive, the result is padded to exactly minBlockSize * 12 bits and
	 * the two length bits come from that count instead of from the data length.
	 */
	public static String encode(String codetext, boolean onlySimple, boolean isStrict, int minBlockSize) {
		if (0 >= codetext.length()) {
			throw new BarCodeException("Codetext cannot be empty.");
		}

		// Checking each character before parsing lets the error report the exact index of the
		// first character that no compaction mode can encode.
		for (int index = 0; index < codetext.length(); index++) {
			if (!isEncodable(codetext.charAt(index))) {
				throw new BarCodeException(
						"Incorrect char:\"" + codetext.charAt(index) + "\" in position:" + index);
			}
		}

		List<Gs1Element> elements = parseElements(codetext, isStrict);
		String mark = selectMethod(elements);
		String binaryData = buildBinary(mark, elements, onlySimple, minBlockSize);

		// Every builder path is expected to end on a 12-bit boundary with at least three 12-bit
		// groups; anything else means the padding arithmetic and the body disagree.
		if (36 > binaryData.length() || 0 != binaryData.length() % 12) {
			throw new BarCodeException(
					"Error in binary data encoding. Binary data length:" + binaryData.length());
		}
		if (252 < binaryData.length()) {
			throw new BarCodeException(
					"Data string exeeds allowed 252 data bits. Binary data length:" + binaryData.length());
		}
		return binaryData;
	}

	protected static String buildBinary(String methodMark, List<Gs1Element> elements,
	                                    boolean oddCheckCharacter, int minimalRequiredSegments) {
		// With a requested segment count, encodeNumeric must not assume the final segment is full,
		// so it gets 12 extra bits of room to work with.
		boolean fillPadding = true;
		if (0 < minimalRequiredSegments) {
			fillPadding = false;
		}

		// This single leading bit is taken straight from the caller's flag.
		String checkCharacter = oddCheckCharacter ? "1" : "0";
		Pair<CompactionMode, String> compacted = null;
		// All eight weight-plus-date marks from selectMethod share the same body layout, so one
		// builder serves them.
		boolean encodeAi01Weight = methodMark.equals("0111000") || methodMark.equals("0111001")
				|| methodMark.equals("0111010") || methodMark.equals("0111011")
				|| methodMark.equals("0111100") || methodMark.equals("0111101")
				|| methodMark.equals("0111110") || methodMark.equals("0111111");
		if (encodeAi01Weight) {
			compacted = encodeAi01Weight(elements);
		}
		if (methodMark.equals("0100")) {
			compacted = encodeAi3103(elements);
		}
		if (methodMark.equals("0101")) {
			compacted = encodeAi3202(elements);
		}
		if (methodMark.equals("01100")) {
			compacted = encodeAi3920(elements, fillPadding);
		}
		if (methodMark.equals("01101")) {
			compacted = encodeAi3930(elements, fillPadding);
		}
		if (methodMark.equals("1")) {
			compacted = encodeGeneralPrefixed(elements, fillPadding);
		}
		if (methodMark.equals("00")) {
			compacted = encodeGeneral(elements, fillPadding);
		}

		// Only the variable-length methods carry these two bits: the first is 1 when the segment
		// count plus one is odd, the second is 1 when it exceeds 14. Example: total 54 bits gives
		// 54/12 = 4 remainder 6, so 5 segments, plus one is 6, giving "00".
		String parity = "";
		if (methodMark.equals("1") || methodMark.equals("00") || methodMark.equals("01100")
				|| methodMark.equals("01101")) {
			int segments = 3;
			// The count never drops below 3, matching the 36-bit minimum that addPadding enforces.
			if (0 >= minimalRequiredSegments) {
				// the two bits of this field are counted in advance
				int totalDataLength = checkCharacter.length() + methodMark.length()
						+ compacted.second.length() + 2;
				if (36 <= totalDataLength) {
					segments = totalDataLength / 12;
					if (0 != totalDataLength % 12) {
						segments = segments + 1;
					}
				}
			} else {
				segments = minimalRequiredSegments;
			}
			segments = segments + 1;
			String blockSizeMark = parity + ((0 != segments % 2) ? "1" : "0");
			parity = blockSizeMark + ((14 < segments) ? "1" : "0");
		}

		// Padding is computed on the full assembled length so that the check bit, mark and length
		// bits count toward the 12-bit boundary.
		String binaryData = checkCharacter + methodMark + parity + compacted.second;
		String paddingString = addPadding(binaryData.length(), compacted.first, minimalRequiredSegments);
		return binaryData + paddingString;
	}

	/**
	 * Joins every element as identifier plus data, with FNC1 only where encodeElement asks for it,
	 * and compacts the lot; 5 is the check bit, the two-bit mark and the two length bits.
	 */
	protected static Pair<CompactionMode, String> encodeGeneral(List<Gs1Element> elements,
	                                                            boolean fillPadding) {
		String codetext = "";
		for (int index = 0; index < elements.size(); index++) {
			Gs1Element element = elements.get(index);
			codetext = codetext
					+ encodeElement(element, (elements.size() - 1) == index);
		}
		Pair<CompactionMode, String> compacted = encodeCompaction(codetext, 5, fillPadding);
		return new Pair<CompactionMode, String>(compacted.first, compacted.second);
	}

	protected static Pair<CompactionMode, String> encodeGeneralPrefixed(List<Gs1Element> elements,
	                                                                    boolean fillPadding) {
		// selectMethod only picks this path when the first identifier is "01", so this is that
		// element's data.
		String codetext = elements.get(0).getData();
		String binaryData = "";

		// A 14-character value loses its last character, leaving 13 digits: one for the header and
		// twelve for the groups below.
		if (14 == codetext.length()) {
			codetext = StringHelper.removeRange(codetext, 13, 1);
		}

		// The first digit alone becomes a 4-bit header; for example '9' gives "1001".
		String header = IntegerExtensions.toBinary(codetext.charAt(0) - 48, 2);
		codetext = StringHelper.removeRange(codetext, 0, 1);
		binaryData = binaryData + StringHelper.padLeft(header, 4, '0');

		// The remaining digits go in threes, each as a 10-bit number; for example "123" gives
		// 0001111011. The loop consumes exactly three characters per pass.
		for (; 0 < codetext.length(); ) {
			String dataPart = IntegerExtensions.toBinary(
					IntegerExtensions.parseInt(codetext.substring(0, 3)), 2);
			codetext = StringHelper.removeRange(codetext, 0, 3);
			binaryData = binaryData + StringHelper.padLeft(dataPart, 10, '0');
		}

		codetext = "";
		if (1 < elements.size()) {
			for (int index = 1; index < elements.size(); index++) {
				Gs1Element element = elements.get(index);
				codetext = codetext
						+ encodeElement(element, (elements.size() - 1) == index);
			}
		}
		// 4 counts the check bit, the one-bit mark and the two length bits that buildBinary places
		// in front of this body.
		Pair<CompactionMode, String> compacted = encodeCompaction(codetext, (4 + binaryData.length()), fillPadding);
		return new Pair<CompactionMode, String>(compacted.first, binaryData + compacted.second);
	}

	protected static Pair<CompactionMode, String> encodeAi3920(List<Gs1Element> elements,
	                                                           boolean fillPadding) {
		String binaryData = "";
		binaryData = binaryData + encodeDigits(elements.get(0));
		// The fourth identifier character becomes a 2-bit field; for example "3922" gives 2,
		// written as "10".
		int length = elements.get(1).getIdentifier().charAt(3) - 48;
		if (0 > length || 3 < length) {
			throw new BarCodeException("Encodng method 01101, last digit must be between 0 and 3.");
		}
		String dataPart = IntegerExtensions.toBinary(length, 2);
		binaryData = binaryData + StringHelper.padLeft(dataPart, 2, '0');
		String codetext = elements.get(1).getData();

		// The second element's data carries no identifier in the output, so FNC1 is needed to end
		// it before any later elements.
		if (2 < elements.size()) {
			codetext = codetext + FNC1;
			for (int index = 2; index < elements.size(); index++) {
				Gs1Element element = elements.get(index);
				codetext = codetext
						+ encodeElement(element, (elements.size() - 1) == index);
			}
		}
		// 8 counts the check bit, the five-bit mark and the two length bits added by buildBinary.
		Pair<CompactionMode, String> compacted = encodeCompaction(codetext,
				(8 + binaryData.length()), fillPadding);
		return new Pair<CompactionMode, String>(compacted.first, binaryData + compacted.second);
	}

	protected static Pair<CompactionMode, String> encodeAi3930(List<Gs1Element> elements,
	                                                           boolean fillPadding) {
		String binaryData = "";
		binaryData = binaryData + encodeDigits(elements.get(0));
		int length = elements.get(1).getIdentifier().charAt(3) - 48;
		if (0 > length || 3 < length) {
			throw new BarCodeException("Encodng method 01101, last digit must be between 0 and 3.");
		}
		String dataPart = IntegerExtensions.toBinary(length, 2);
		binaryData = binaryData + StringHelper.padLeft(dataPart, 2, '0');
		String dataPrefix = elements.get(1).getData();
		// Up to the first three data characters become one 10-bit number, with an empty value read
		// as 0; for example "978123" gives 978 here and leaves "123" for compaction.
		dataPrefix = dataPrefix.substring(0, java.lang.Math.min(dataPrefix.length(), 3));
		if (StringHelper.isNullOrEmpty(dataPrefix)) {
			dataPrefix = "0";
		}
		dataPart = IntegerExtensions.toBinary(IntegerExtensions.parseInt(dataPrefix), 2);
		binaryData = binaryData + StringHelper.padLeft(dataPart, 10, '0');
		String codetext = elements.get(1).getData();
		codetext = StringHelper.removeRange(codetext, 0, java.lang.Math.min(codetext.length(), 3));

		if (2 < elements.size()) {
			codetext = codetext + FNC1;
			for (int index = 2; index < elements.size(); index++) {
				Gs1Element element = elements.get(index);
				codetext = codetext
						+ encodeElement(element, (elements.size() - 1) == index);
			}
		}
		Pair<CompactionMode, String> compacted = encodeCompaction(codetext, (8 + binaryData.length()), fillPadding);
		return new Pair<CompactionMode, String>(compacted.first, binaryData + compacted.second);
	}

	protected static Pair<CompactionMode, String> encodeAi3103(List<Gs1Element> elements) {
		String binaryData = "";
		binaryData = binaryData + encodeDigits(elements.get(0));
		// The weight value is stored as a fixed 15-bit field; for example 1250 becomes
		// 000010011100010.
		int dataLine = IntegerExtensions.parseInt(elements.get(1).getData());
		if (dataLine > 32767) {
			throw new BarCodeException("Value of the (3103) AI cannot be greater than 032767");
		}
		String dataPart = IntegerExtensions.toBinary(dataLine, 2);
		binaryData = binaryData + StringHelper.padLeft(dataPart, 15, '0');
		return new Pair<CompactionMode, String>(CompactionMode.Numeric, binaryData);
	}

	protected static Pair<CompactionMode, String> encodeAi3202(List<Gs1Element> elements) {
		String binaryData = "";
		binaryData = binaryData + encodeDigits(elements.get(0));
		int dataLine = IntegerExtensions.parseInt(elements.get(1).getData());
		if (elements.get(1).getIdentifier().equals("3202") && dataLine > 9999) {
			throw new BarCodeException("Value of the (3202) AI cannot be greater than 009999");
		}
		// A "3203" value is shifted up by 10000 so it cannot collide with the "3202" range 0 to
		// 9999; for example 1500 is stored as 11500.
		if (elements.get(1).getIdentifier().equals("3203")) {
			if (dataLine > 22767) {
				throw new BarCodeException("Value of the (3203) AI cannot be greater than 022767");
			}
			dataLine = dataLine + 10000;
		}
		String dataPart = IntegerExtensions.toBinary(dataLine, 2);
		binaryData = binaryData + StringHelper.padLeft(dataPart, 15, '0');
		return new Pair<CompactionMode, String>(CompactionMode.Numeric, binaryData);
	}

	protected static Pair<CompactionMode, String> encodeAi01Weight(List<Gs1Element> elements) {
		String binaryData = "";
		binaryData = binaryData + encodeDigits(elements.get(0));
		String weightString = elements.get(1).getData();
		// The fourth identifier character is placed before the weight data minus its first
		// character; for identifier "3103" and data "001250" this reads "3" + "01250", giving
		// 301250 in 20 bits.
		int weight = IntegerExtensions.parseInt(
				StringHelper.substring(elements.get(1).getIdentifier(), 3, 1)
						+ StringHelper.substring(weightString, 1, weightString.length() - 1));
		String dataPart = StringHelper.padLeft(IntegerExtensions.toBinary(weight, 2), 20, '0');
		binaryData = binaryData + dataPart;
		// This fixed value fills the 16-bit field when there is no third element.
		int additionalInformation = 38400;
		if (3 == elements.size()) {
			weightString = elements.get(2).getData();
			// Six date digits fold into one number as first pair * 384 + (second pair - 1) * 32 +
			// third pair; "230415" gives 8832 + 96 + 15 = 8943.
			additionalInformation = ((IntegerExtensions.parseInt(weightString.substring(0, 2)) * 384)
					+ ((IntegerExtensions.parseInt(StringHelper.substring(weightString, 2, 2)) - 1) * 32)
					+ IntegerExtensions.parseInt(StringHelper.substring(weightString, 4, 2)));
		}
		dataPart = StringHelper.padLeft(IntegerExtensions.toBinary(additionalInformation, 2), 16, '0');
		binaryData = binaryData + dataPart;
		return new Pair<CompactionMode, String>(CompactionMode.Numeric, binaryData);
	}

	protected static String encodeDigits(Gs1Element element) {
		String result = "";
		// Skips the first data character and writes the digits that follow in groups of three, 10
		// bits each, so twelve digits give 40 bits.
		String numericDigits = StringHelper.substring(element.getData(), 1, 12);
		for (; 0 < numericDigits.length(); ) {
			String fragment = IntegerExtensions
					.toBinary(IntegerExtensions.parseInt(numericDigits.substring(0, 3)), 2);
			numericDigits = StringHelper.removeRange(numericDigits, 0, 3);
			result = result + StringHelper.padLeft(fragment, 10, '0');
		}
		return result;
	}

	/**
	 * The checks run from most specific to least, so order matters: a 2-element "01"+"3103" input
	 * within 0..32767 gets "0100" before the looser "310" rule below could return "0111000".
	 */
	protected static String selectMethod(List<Gs1Element> elements) {
		if (0 == elements.size()) {
			throw new BarCodeException("Codetext is empty");
		}
		if (2 == elements.size() && elements.get(0).getIdentifier().equals("01")
				&& elements.get(0).getData().startsWith("9")) {
			if (elements.get(1).getIdentifier().equals("3103") && elements.get(1).isDataDigits(0, 32767)) {
				return "0100";
			}
			if (elements.get(1).getIdentifier().equals("3202") && elements.get(1).isDataDigits(0, 9999)) {
				return "0101";
			}
			if (elements.get(1).getIdentifier().equals("3203") && elements.get(1).isDataDigits(0, 22767)) {
				return "0101";
			}
		}
		// Three elements with a weight value, and a third element that passes the "yyMMdd" check,
		// map to one of eight marks chosen by the weight family (310/320) and the date identifier.
		if (3 == elements.size() && elements.get(0).getIdentifier().equals("01")
				&& elements.get(0).getData().startsWith("9")
				&& elements.get(1).isDataDigits(0, 99999) && elements.get(2).isValidAgainst("yyMMdd")) {
			if (elements.get(1).getIdentifier().startsWith("310") && elements.get(2).getIdentifier().equals("11")) {
				return "0111000";
			}
			if (elements.get(1).getIdentifier().startsWith("320") && elements.get(2).getIdentifier().equals("11")) {
				return "0111001";
			}
			if (elements.get(1).getIdentifier().startsWith("310") && elements.get(2).getIdentifier().equals("13")) {
				return "0111010";
			}
			if (elements.get(1).getIdentifier().startsWith("320") && elements.get(2).getIdentifier().equals("13")) {
				return "0111011";
			}
			if (elements.get(1).getIdentifier().startsWith("310") && elements.get(2).getIdentifier().equals("15")) {
				return "0111100";
			}
			if (elements.get(1).getIdentifier().startsWith("320") && elements.get(2).getIdentifier().equals("15")) {
				return "0111101";
			}
			if (elements.get(1).getIdentifier().startsWith("310") && elements.get(2).getIdentifier().equals("17")) {
				return "0111110";
			}
			if (elements.get(1).getIdentifier().startsWith("320") && elements.get(2).getIdentifier().equals("17")) {
				return "0111111";
			}
		}
		// Reached when a 2-element "3103"/"3202"/"3203" value fell outside the narrower ranges
		// above, or when the identifier is another 310x/320x.
		if (2 == elements.size() && elements.get(0).getIdentifier().equals("01")
				&& elements.get(0).getData().startsWith("9")
				&& elements.get(1).isDataDigits(0, 99999)) {
			if (elements.get(1).getIdentifier().startsWith("310")) {
				return "0111000";
			}
			if (elements.get(1).getIdentifier().startsWith("320")) {
				return "0111001";
			}
		}
		if (2 <= elements.size() && elements.get(0).getIdentifier().equals("01")
				&& elements.get(0).getData().startsWith("9")) {
			if (elements.get(1).isIdentifierDigits(3920, 3923)) {
				return "01100";
			}
			if (elements.get(1).isIdentifierDigits(3930, 3933)) {
				return "01101";
			}
		}
		// Any other text starting with identifier "01" uses the prefixed general method;
		// everything else, including unparsed text with an empty identifier, falls to "00".
		if (1 <= elements.size() && elements.get(0).getIdentifier().equals("01")) {
			return "1";
		}
		return "00";
	}

	protected static List<Gs1Element> parseElements(String codetext, boolean withGs1Syntax) {
		// A one-slot array acts as the output parameter that tryParse fills with parsed elements.
		GenericList[] scopes = {new GenericList<Gs1Element>()};
		if (!Gs1Parser.tryParse(codetext, (char) 10, new String[1], scopes,
				new String[]{""})) {
			if (withGs1Syntax) {
				throw new BarCodeException("Wrong GS1 Application Identifiers format");
			}
			// Without strict mode, unparseable text becomes one element with an empty identifier,
			// which selectMethod sends to the "00" method.
			scopes = new GenericList[]{new GenericList<Gs1Element>()};
			scopes[0].add(new Gs1Element("", codetext));
		}
		return scopes[0];
	}

	protected static String addPadding(int codeSize, CompactionMode method,
	                                   int minimalRequiredSegments) {
		int totalDataLength = 0;
		// Without a segment count the target is 36 bits, or the next multiple of 12; for example
		// 40 bits needs 8 more.
		if (0 >= minimalRequiredSegments) {
			if (36 > codeSize) {
				totalDataLength = 36 - codeSize;
			} else {
				totalDataLength = codeSize % 12;
				if (0 != totalDataLength) {
					totalDataLength = (12 - totalDataLength);
				}
			}
		} else {
			// With a segment count the target is exactly that many 12-bit groups.
			totalDataLength = minimalRequiredSegments * 12 - codeSize;
		}
		String result = "";
		if (0 == totalDataLength) {
			return result;
		}
		final String numericPadding = "0000";
		// After numeric compaction up to four zero bits come first; continuing the example, 8 bits
		// becomes "0000" and leaves 4.
		if (CompactionMode.Numeric == method) {
			if (4 <= totalDataLength) {
				result = result + numericPadding;
				totalDataLength = totalDataLength - 4;
			} else {
				result = result + numericPadding.substring(0, totalDataLength);
				totalDataLength = 0;
			}
		}

		if (0 == totalDataLength) {
			return result;
		}
		final String alphaNumAndIso646Padding = "00100";
		// The rest is whole "00100" blocks and then a leading slice of one; 4 remaining bits gives
		// "0010", so the example pads "00000010".
		for (int index = 0; index < (totalDataLength / alphaNumAndIso646Padding.length()); index++) {
			result = result + alphaNumAndIso646Padding;
		}
		totalDataLength = totalDataLength % alphaNumAndIso646Padding.length();
		if (0 < totalDataLength) {
			result = result + alphaNumAndIso646Padding.substring(0, totalDataLength);
		}
		return result;
	}

	/**
	 * FNC1 follows an element only when it is not last and its info says it needs a separator.
	 */
	protected static String encodeElement(Gs1Element element, boolean lastElement) {
		String result = element.getIdentifier() + element.getData();
		if (!lastElement && (null != element.getInfo()) && element.getInfo().needsSeparator) {
			result = result + FNC1;
		}
		return result;
	}

	/**
	 * Runs the mode state machine until the text is used up and returns the last mode with the
	 * bits; prefixBits is only used by encodeNumeric to work out how many bits remain in the
	 * current segment.
	 */
	protected static Pair<CompactionMode, String> encodeCompaction(String codetext, int prefixBits,
	                                                               boolean fillPadding) {
		if (StringHelper.isNullOrEmpty(codetext)) {
			return new Pair<CompactionMode, String>(CompactionMode.Numeric, "");
		}
		CompactionMode compactionMode = CompactionMode.Numeric;
		if (!StringHelper.isNullOrEmpty(codetext)) {
			// Trailing FNC1 characters carry nothing and are dropped, so stopping on an empty
			// string avoids reading past the start.
			for (; FNC1 == codetext.charAt(codetext.length() - 1); ) {
				codetext = StringHelper.removeRange(codetext, codetext.length() - 1, 1);
				if (StringHelper.isNullOrEmpty(codetext)) {
					break;
				}
			}
		}

		Pair<String, String> pair = new Pair<String, String>(codetext, "");
		for (; 0 < pair.first.length(); ) {
			switch (compactionMode) {
				case Numeric:
					compactionMode = encodeNumeric(pair, prefixBits, fillPadding);
					break;
				case AlphaNumeric:
					compactionMode = encodeAlphaNumeric(pair);
					break;
				case ISO646:
					compactionMode = encodeIso646(pair);
					break;
				default:
					throw new BarCodeException("Unknown compaction mode.");
			}
		}
		return new Pair<CompactionMode, String>(compactionMode, pair.second);
	}

	/**
	 * Encodes one character, or emits a latch to a cheaper mode without consuming anything when
	 * the lookahead allows it.
	 */
	protected static CompactionMode encodeIso646(Pair<String, String> pair) {
		if (FNC1 == pair.first.charAt(0)) {
			pair.second = pair.second + "01111";
			pair.first = StringHelper.removeRange(pair.first, 0, 1);
			return CompactionMode.Numeric;
		}

		// Leaves this mode for numeric ("000") only when the next four characters are digits or
		// FNC1 and the next ten need no ISO646 character.
		if ((4 <= pair.first.length())
				&& CompactionMode.Numeric == selectCompactionMode(pair.first.substring(0, 4))) {
			if (CompactionMode.ISO646 != selectCompactionMode(
					pair.first.substring(0, java.lang.Math.min(pair.first.length(), 10)))) {
				pair.second = pair.second + "000";
				return CompactionMode.Numeric;
			}
		}

		if ((5 <= pair.first.length())
				&& CompactionMode.AlphaNumeric == selectCompactionMode(pair.first.substring(0, 5))) {
			if (CompactionMode.ISO646 != selectCompactionMode(
					pair.first.substring(0, java.lang.Math.min(pair.first.length(), 10)))) {
				pair.second = pair.second + "00100";
				return CompactionMode.AlphaNumeric;
			}
		}

		// Digits stay in this mode as their code minus 0x2B in 5 bits, the same value they get in
		// the alphanumeric mode.
		if (CharUtil.isDigit(pair.first.charAt(0))) {
			return encodeShift(pair, 0x2B, 5, CompactionMode.ISO646);
		}

		// Characters accepted by RangeUtils.isInRange are written as their code minus the given
		// offset in 7 bits.
		if (RangeUtils.isInRange(pair.first.charAt(0), true)) {
			return encodeShift(pair, 0x01, 7, CompactionMode.ISO646);
		}

		if (RangeUtils.isInRange(pair.first.charAt(0), false)) {
			return encodeShift(pair, 0x07, 7, CompactionMode.ISO646);
		}

		// Each listed punctuation character has its own fixed 8-bit value, given in the trailing
		// comment.
		if ('!' == pair.first.charAt(0)) {
			return encodeFixed(pair, 0xE8, 8, CompactionMode.ISO646); // "11101000"
		}
		if ('"' == pair.first.charAt(0)) {
			return encodeFixed(pair, 0xE9, 8, CompactionMode.ISO646); // "11101001"
		}
		if ('%' == pair.first.charAt(0)) {
			return encodeFixed(pair, 0xEA, 8, CompactionMode.ISO646); // "11101010"
		}
		if ('&' == pair.first.charAt(0)) {
			return encodeFixed(pair, 0xEB, 8, CompactionMode.ISO646); // "11101011"
		}

		if ('\'' == pair.first.charAt(0)) {
			return encodeFixed(pair, 0xEC, 8, CompactionMode.ISO646); // "11101100"
		}
		if ('(' == pair.first.charAt(0)) {
			return encodeFixed(pair, 0xED, 8, CompactionMode.ISO646); // "11101101"
		}
		if (')' == pair.first.charAt(0)) {
			return encodeFixed(pair, 0xEE, 8, CompactionMode.ISO646); // "11101110"
		}
		if ('*' == pair.first.charAt(0)) {
			return encodeFixed(pair, 0xEF, 8, CompactionMode.ISO646); // "11101111"
		}

		if ('+' == pair.first.charAt(0)) {
			return encodeFixed(pair, 0xF0, 8, CompactionMode.ISO646); // "11110000"
		}
		if (',' == pair.first.charAt(0)) {
			return encodeFixed(pair, 0xF1, 8, CompactionMode.ISO646); // "11110001"
		}
		if ('-' == pair.first.charAt(0)) {
			return encodeFixed(pair, 0xF2, 8, CompactionMode.ISO646); // "11110010"
		}
		if ('.' == pair.first.charAt(0)) {
			return encodeFixed(pair, 0xF3, 8, CompactionMode.ISO646); // "11110011"
		}
		if ('/' == pair.first.charAt(0)) {
			return encodeFixed(pair, 0xF4, 8, CompactionMode.ISO646); // "11110100"
		}

		if (':' == pair.first.charAt(0)) {
			return encodeFixed(pair, 0xF5, 8, CompactionMode.ISO646); // "11110101"
		}
		if (';' == pair.first.charAt(0)) {
			return encodeFixed(pair, 0xF6, 8, CompactionMode.ISO646); // "11110110"
		}
		if ('<' == pair.first.charAt(0)) {
			return encodeFixed(pair, 0xF7, 8, CompactionMode.ISO646); // "11110111"
		}
		if ('=' == pair.first.charAt(0)) {
			return encodeFixed(pair, 0xF8, 8, CompactionMode.ISO646); // "11111000"
		}
		if ('>' == pair.first.charAt(0)) {
			return encodeFixed(pair, 0xF9, 8, CompactionMode.ISO646); // "11111001"
		}
		if ('?' == pair.first.charAt(0)) {
			return encodeFixed(pair, 0xFA, 8, CompactionMode.ISO646); // "11111010"
		}
		if ('_' == pair.first.charAt(0)) {
			return encodeFixed(pair, 0xFB, 8, CompactionMode.ISO646); // "11111011"
		}
		if (' ' == pair.first.charAt(0)) {
			return encodeFixed(pair, 0xFC, 8, CompactionMode.ISO646); // "11111100"
		}
		throw new BarCodeException("Error in Databar ISO646 encodation");
	}

	/**
	 * Same latch-or-encode pattern as encodeIso646; any ISO646-only character forces a latch with
	 * "00100".
	 */
	protected static CompactionMode encodeAlphaNumeric(Pair<String, String> pair) {
		if (FNC1 == pair.first.charAt(0)) {
			pair.second = pair.second + "01111";
			pair.first = StringHelper.removeRange(pair.first, 0, 1);
			return CompactionMode.Numeric;
		}
		if (isIso646(pair.first.charAt(0))) {
			pair.second = pair.second + "00100";
			return CompactionMode.ISO646;
		}
		// Returns to numeric when six digits/FNC1 follow, or when the 4 or 5 characters left are
		// all digits/FNC1.
		if ((6 <= pair.first.length())
				&& CompactionMode.Numeric == selectCompactionMode(pair.first.substring(0, 6))) {
			pair.second = pair.second + "000";
			return CompactionMode.Numeric;
		}
		if ((4 <= pair.first.length()) && (6 > pair.first.length())
				&& CompactionMode.Numeric == selectCompactionMode(pair.first)) {
			pair.second = pair.second + "000";
			return CompactionMode.Numeric;
		}

		if (CharUtil.isDigit(pair.first.charAt(0))) {
			return encodeShift(pair, 0x2B, 5, CompactionMode.AlphaNumeric);
		}
		if (RangeUtils.isInRange(pair.first.charAt(0), true)) {
			return encodeShift(pair, 0x21, 6, CompactionMode.AlphaNumeric);
		}
		if ('*' == pair.first.charAt(0)) {
			return encodeFixed(pair, 0x3A, 6, CompactionMode.AlphaNumeric); // "111010"
		}
		if (',' == pair.first.charAt(0)) {
			return encodeFixed(pair, 0x3B, 6, CompactionMode.AlphaNumeric); // "111011"
		}
		if ('-' == pair.first.charAt(0)) {
			return encodeFixed(pair, 0x3C, 6, CompactionMode.AlphaNumeric); // "111100"
		}
		if ('.' == pair.first.charAt(0)) {
			return encodeFixed(pair, 0x3D, 6, CompactionMode.AlphaNumeric); // "111101"
		}
		if ('/' == pair.first.charAt(0)) {
			return encodeFixed(pair, 0x3E, 6, CompactionMode.AlphaNumeric); // "111110"
		}
		throw new BarCodeException("Error in Databar Alphanumeric encodation");
	}

	/**
	 * Writes the character's code minus value, left-padded to lengthInBits; for example '7' (55)
	 * minus 0x2B (43) is 12, written as 01100 in 5 bits.
	 */
	protected static CompactionMode encodeShift(Pair<String, String> pair, int value, int lengthInBits,
	                                            CompactionMode headerMode) {
		String binaryData = IntegerExtensions
				.toBinary(pair.first.charAt(0) - value, 2);
		binaryData = StringHelper.padLeft(binaryData, lengthInBits, '0');
		pair.second = pair.second + binaryData;
		pair.first = StringHelper.removeRange(pair.first, 0, 1);
		return headerMode;
	}

	/**
	 * Writes a constant code for the character regardless of its own code, then consumes it.
	 */
	protected static CompactionMode encodeFixed(Pair<String, String> pair, int fixedValue,
	                                            int lengthInBits, CompactionMode headerMode) {
		String binaryData = IntegerExtensions.toBinary(fixedValue, 2);
		binaryData = StringHelper.padLeft(binaryData, lengthInBits, '0');
		pair.second = pair.second + binaryData;
		pair.first = StringHelper.removeRange(pair.first, 0, 1);
		return headerMode;
	}

	/**
	 * Takes two characters at a time; a non-digit leads to a "0000" latch to alphanumeric without
	 * consuming the character.
	 */
	protected static CompactionMode encodeNumeric(Pair<String, String> pair, int prefixSize,
	                                              boolean fillPadding) {
		if (!isAlphaNumeric(pair.first.charAt(0))) {
			pair.second = pair.second + "0000";
			return CompactionMode.AlphaNumeric;
		}
		if (2 <= pair.first.length()) {
			if (isAlphaNumeric(pair.first.charAt(0)) && isAlphaNumeric(pair.first.charAt(1))) {
				// Each pair becomes 11 * first + second + 8 in 7 bits, with FNC1 counting as 10;
				// for example "12" gives 21, written as 0010101.
				int binaryData = 11 * digitValue(pair.first.charAt(0)) + digitValue(
						pair.first.charAt(1)) + 8;
				String binaryString = IntegerExtensions.toBinary(binaryData, 2);
				binaryString = StringHelper.padLeft(binaryString, 7, '0');
				pair.second = pair.second + binaryString;
				pair.first = StringHelper.removeRange(pair.first, 0, 2);
				return CompactionMode.Numeric;
			}
			pair.second = pair.second + "0000";
			return CompactionMode.AlphaNumeric;
		} else {
			// A lone last digit needs the number of bits left to the next 12-bit boundary,
			// counting the prefix bits and the 36-bit minimum; for example 8 + 20 = 28 bits gives
			// 8 left.
			int bitsLeftToFillSegment;
			if (36 <= (prefixSize + pair.second.length())) {
				bitsLeftToFillSegment = (prefixSize + pair.second.length()) % 12;
				if (0 != bitsLeftToFillSegment) {
					bitsLeftToFillSegment = 12 - bitsLeftToFillSegment;
				}
			} else {
				bitsLeftToFillSegment = 36 - (prefixSize + pair.second.length());
			}
			if (!fillPadding) {
				bitsLeftToFillSegment = bitsLeftToFillSegment + 12;
			}
			// With 4 to 6 bits left the digit fits as a 4-bit value (digit + 1); otherwise it is
			// paired with an implied FNC1, so '5' gives 55 + 10 + 8 = 73 in 7 bits.
			if (4 <= bitsLeftToFillSegment && 7 > bitsLeftToFillSegment) {
				int binaryData = digitValue(pair.first.charAt(0)) + 1;
				String binaryString = IntegerExtensions.toBinary(binaryData, 2);
				binaryString = StringHelper.padLeft(binaryString, 4, '0');
				pair.second = pair.second + binaryString;
			} else {
				int binaryData = 11 * digitValue(pair.first.charAt(0)) + 10 + 8;
				String binaryString = IntegerExtensions.toBinary(binaryData, 2);
				binaryString = StringHelper.padLeft(binaryString, 7, '0');
				pair.second = pair.second + binaryString;
			}
			// The single digit is the last character, so consuming it ends the compaction loop.
			pair.first = "";
			return CompactionMode.Numeric;
		}
	}

	/**
	 * Returns the cheapest mode that can hold the whole text: numeric while only digits/FNC1 are
	 * seen, alphanumeric after the first other character, and ISO646 as soon as an ISO646-only
	 * character appears, which also ends the scan.
	 */
	protected static CompactionMode selectCompactionMode(String codetext) {
		CompactionMode result = CompactionMode.Numeric;
		for (int index = 0; index < codetext.length(); index++) {
			char c = codetext.charAt(index);
			if ((CompactionMode.Numeric == result) && (!isAlphaNumeric(c))) {
				result = CompactionMode.AlphaNumeric;
			}
			if ((CompactionMode.AlphaNumeric == result) && (isIso646(c))) {
				result = CompactionMode.ISO646;
				break;
			}
		}
		return result;
	}

	/**
	 * FNC1 counts as 10 so it fits the 11-value pair formula in encodeNumeric.
	 */
	protected static int digitValue(char digit) {
		if (digit == FNC1) {
			return 10;
		}
		return digit - '0';
	}

	protected static boolean isAlphaNumeric(char value) {
		return (CharUtil.isDigit(value) || (FNC1 == value));
	}

	/**
	 * Accepts digits, ISO646-only characters, characters RangeUtils.isInRange accepts with true,
	 * and the five punctuation marks shared with the alphanumeric mode.
	 */
	protected static boolean isEncodable(char c) {
		boolean result = (CharUtil.isDigit(c) || isIso646(c)
				|| RangeUtils.isInRange(c, true)
				|| (('*' == c) || (',' == c) || ('-' == c) || ('.' == c) || ('/' == c)));
		return result;
	}

	/**
	 * Upper-case letters are not listed, so selectCompactionMode keeps "12A" alphanumeric but
	 * moves "12a" to ISO646.
	 */
	protected static boolean isIso646(char value) {
		boolean result = (value >= 'a' && value <= 'z') || ('!' == value)
				|| ('"' == value) || ('%' == value) || ('&' == value)
				|| ('\'' == value) || ('(' == value) || (')' == value)
				|| ('+' == value) || (':' == value) || (';' == value)
				|| ('<' == value) || ('=' == value) || ('>' == value) || ('?' == value)
				|| ('_' == value) || (' ' == value);
		return result;
	}


	/**
	 * The compaction state; the mode left at the end of encodeCompaction also picks the padding
	 * pattern.
	 */
	protected enum CompactionMode {
		Numeric,
		AlphaNumeric,
		ISO646;

		/**
		 * Returns a clone, so changing the returned array does not affect later calls.
		 */
		public static CompactionMode[] valuesCopy() {
			return (CompactionMode[]) values().clone();
		}

		/**
		 * Enum.valueOf throws IllegalArgumentException for a name that is not a constant.
		 */
		public static CompactionMode fromName(String name) {
			return Enum.valueOf(CompactionMode.class, name);
		}
	}
}
