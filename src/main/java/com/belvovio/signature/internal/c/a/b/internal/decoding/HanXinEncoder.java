/*
 * Turns a text message into a list of bit values made of mode symbols, payload fields and
 * terminators. encode wraps the input in one or more EncodingOptions segments, encodeSegments
 * enforces which modes may follow an ECI segment, and encodeSegment sends each segment to the
 * encoder for its mode. encodeAuto and encodeGs1 tag every character with a kind, split the text
 * into runs of equal tags and call the numeric, text, Chinese and GB18030 encoders on each run.
 * encodeEci instead tries binary, numeric and text and keeps the shortest. Most encoders return an
 * empty list on invalid input rather than throwing; only the static `encoding` charset is shared
 * state.
 */
package com.belvovio.signature.internal.c.a.b.internal.decoding;

import com.belvovio.signature.internal.shaded.modules.barcode.InvalidCodeException;
import com.belvovio.signature.internal.c.a.b.generation.EncodingMode;
import com.belvovio.signature.internal.c.a.b.generation.HanXinEncodeMode;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.TypeConverter;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.BitPacking;
import com.belvovio.signature.internal.collections2.BufferList;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.gs1.Gs1Parser;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.shaded.modules.barcode.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.c.a.b.internal.qrcode.QrTextEncoder;
import com.belvovio.signature.internal.shaded.modules.barcode.internal.tuples.Pair;

public class HanXinEncoder {
	/**
	 * Charset shared by the Chinese region and GB18030 encoders to turn a string into the byte
	 * pairs or quads that their range checks inspect; charMode asks CharsetHolder with the same
	 * argument, so its byte counts match these bytes.
	 */
	private static final CharsetHolder encoding = CharsetHolder.getEncoding("");

	/**
	 * Wraps the whole input in one segment tagged with the matching EncodingMode, storing the text
	 * in `charset` and the eci value in `version`. EXTENDED lets EncodationSegmenter split the
	 * text into several segments instead.
	 */
	public static GenericList<Byte> encode(String data, HanXinEncodeMode mode, int eci) {
		GenericList<EncodingOptions> segments = new GenericList<EncodingOptions>();
		switch (mode) {
		case BINARY:
			EncodingOptions segmentBinary = new EncodingOptions();
			segmentBinary.mode = EncodingMode.BINARY;
			segmentBinary.charset = data;
			segmentBinary.version = eci;
			segments.append(segmentBinary);
			break;
		case URI:
			EncodingOptions segmentUri = new EncodingOptions();
			segmentUri.mode = EncodingMode.URI;
			segmentUri.charset = data;
			segmentUri.version = eci;
			segments.append(segmentUri);
			break;
		case UNICODE:
			EncodingOptions segmentUnicode = new EncodingOptions();
			segmentUnicode.mode = EncodingMode.UNICODE;
			segmentUnicode.charset = data;
			segmentUnicode.version = eci;
			segments.append(segmentUnicode);
			break;
		case ECI:
			EncodingOptions segmentEci = new EncodingOptions();
			segmentEci.mode = EncodingMode.ECI;
			segmentEci.charset = data;
			segmentEci.version = eci;
			segments.append(segmentEci);
			break;
		case AUTO:
			EncodingOptions segmentAuto = new EncodingOptions();
			segmentAuto.mode = EncodingMode.AUTO;
			segmentAuto.charset = data;
			segmentAuto.version = eci;
			segments.append(segmentAuto);
			break;
		case EXTENDED:
			segments = EncodationSegmenter.splitSegments(data);
			break;
		// Any other mode leaves the list empty, and encodeSegments then returns an empty bit list.
		default:
		}
		return encodeSegments(segments);
	}

	/**
	 * Encodes the text as one GS_1 segment with a version of 0, so it passes through the same ECI
	 * checks in encodeSegments as any other segment list.
	 */
	static GenericList<Byte> encodeGs1Segment(String data) {
		GenericList<EncodingOptions> segments = new GenericList<EncodingOptions>();
		EncodingOptions segmentGs1 = new EncodingOptions();
		segmentGs1.mode = EncodingMode.GS_1;
		segmentGs1.charset = data;
		segmentGs1.version = 0;
		segments.append(segmentGs1);
		return encodeSegments(segments);
	}

	/**
	 * Concatenates the bits of each segment in list order. Segments before the first ECI segment
	 * may use any mode; from that segment on, only the seven modes listed in the test below are
	 * accepted.
	 */
	static GenericList<Byte> encodeSegments(GenericList<EncodingOptions> segments) {
		GenericList<Byte> bits = new GenericList<Byte>();
		boolean containsEci = false;
		for (int i = 0; i < segments.size(); i++) {
			boolean addHeader = false;
			if (segments.getItem(i).mode == EncodingMode.ECI) {
				containsEci = true;
			}
			// containsEci stays true once set, so every non-ECI segment after the first ECI
			// segment is flagged for an ECI header, while ECI segments themselves and earlier
			// segments are not.
			if (containsEci && segments.getItem(i).mode != EncodingMode.ECI) {
				addHeader = true;
			}
			boolean forbiddenMode = true;
			if (segments.getItem(i).mode == EncodingMode.ECI
					|| segments.getItem(i).mode == EncodingMode.AUTO
					|| segments.getItem(i).mode == EncodingMode.BINARY
					|| segments.getItem(i).mode == EncodingMode.URI
					|| segments.getItem(i).mode == EncodingMode.NUMERIC
					|| segments.getItem(i).mode == EncodingMode.TEXT
					|| segments.getItem(i).mode == EncodingMode.GS_1) {
				forbiddenMode = false;
			}
			// For example, a UNICODE segment placed after an ECI segment stops the whole message
			// with InvalidCodeException, even if earlier segments already encoded.
			if (containsEci && forbiddenMode) {
				throw new InvalidCodeException(
						"Error: after ECI segment in whole message allowed modes are: ECI, Auto, Binary, URI, Text, Numeric, GS1");
			}
			bits.addRange(encodeSegment(segments.getItem(i).charset, segments.getItem(i).mode,
					segments.getItem(i).version, addHeader));

		}
		return bits;
	}

	/**
	 * Dispatches one segment to the encoder for its mode and returns that encoder's bits; `eci` is
	 * read only by the ECI case.
	 */
	static GenericList<Byte> encodeSegment(String segment, EncodingMode mode, int eci, boolean addECIHeader) {
		GenericList<Byte> bits = new GenericList<Byte>();
		// The header built here is the four-bit symbol 1000, the same one encodeEci writes,
		// followed by the value 3 as an eight-bit field.
		if (addECIHeader) {
			GenericList<Byte> eciHeader = new GenericList<Byte>();
			eciHeader.append((byte) 1);
			eciHeader.append((byte) 0);
			eciHeader.append((byte) 0);
			eciHeader.append((byte) 0);
			int d = 3;
			GenericList<Byte> eciHeaderData = new GenericList<Byte>(
					DotNetArray.toBufferList(DotNetArray.fromBytes(BitPacking.toBits(d, 8))));
			bits.addRange(eciHeader);
			bits.addRange(eciHeaderData);
		}
		switch (mode) {
		case COMMON_CHINESE_REGION_ONE:
			bits = encodeCommonChineseRegionOne(segment);
			break;
		case COMMON_CHINESE_REGION_TWO:
			bits = encodeCommonChineseRegionTwo(segment);
			break;
		case GB_18030_TWO_BYTE:
			bits = encodeGb18030TwoByte(segment);
			break;
		case GB_18030_FOUR_BYTE:
			bits = encodeGb18030FourByte(segment);
			break;
		case AUTO:
			bits = encodeAuto(segment);
			break;
		case URI:
			bits = encodeUri(segment);
			break;
		case NUMERIC:
			bits = encodeNumeric(segment);
			break;
		case BINARY:
			// Each char is cast to byte, so only its low eight bits reach encodeBinary; a char
			// above 255 loses its high bits.
			GenericList<Byte> binaryBytes = new GenericList<Byte>();
			for (int i = 0; i < segment.length(); i++)
				binaryBytes.append((byte) segment.charAt(i));
			bits = encodeBinary(binaryBytes);
			break;
		case TEXT:
			bits = encodeText(segment);
			break;
		case UNICODE:
			bits = encodeUnicode(segment);
			// A null result from UnicodeModeEncoder is the one failure here that throws; the other
			// encoders signal failure with an empty list.
			if (bits == null)
				throw new InvalidCodeException("Unicode encoding exception");
			break;
		case ECI:
			// An eci of 0 is replaced by 3 before encodeEci picks the width of the ECI field.
			int len = eci;
			if (eci == 0)
				len = 3;
			bits = encodeEci(len, segment);
			break;
		case GS_1:
			bits = encodeGs1(segment);
			break;
		default:
			break;
		}
		return bits;
	}

	// Numeric mode
	static GenericList<Byte> encodeNumeric(String data) {
		// Plain numeric mode, without the GS1 symbol.
		return encodeNumericData(data, false);
	}

	/**
	 * Packs each group of three digits into a 10-bit field, writes any one or two leftover digits
	 * as one more 10-bit field, and ends with a 10-bit terminator whose last two bits say how many
	 * digits the final group held.
	 */
	static GenericList<Byte> encodeNumericData(String data, boolean gs1Hdr) {
		// Any character other than 0 to 9 makes the result empty, which callers such as encodeEci
		// read as this mode being unusable.
		for (int i = 0; i < data.length(); i++) {
			if (data.charAt(i) < '0' || data.charAt(i) > '9')
				return new GenericList<Byte>();
		}
		GenericList<Byte> bits = new GenericList<Byte>();
		GenericList<Byte> modeSymbol = new GenericList<Byte>();
		modeSymbol.append((byte) 0);
		modeSymbol.append((byte) 0);
		modeSymbol.append((byte) 0);
		modeSymbol.append((byte) 1);
		GenericList<Byte> gs1Symbol = new GenericList<Byte>();
		gs1Symbol.append((byte) 1);
		gs1Symbol.append((byte) 1);
		gs1Symbol.append((byte) 1);
		gs1Symbol.append((byte) 1);
		gs1Symbol.append((byte) 1);
		gs1Symbol.append((byte) 0);
		gs1Symbol.append((byte) 1);
		gs1Symbol.append((byte) 0);
		gs1Symbol.append((byte) 0);
		gs1Symbol.append((byte) 0);
		GenericList<Byte> dataWord = new GenericList<Byte>();
		// Example: "12345" gives one full group, so 123 becomes the first 10-bit field and the
		// leftover "45" is handled below.
		int numberOfIterations = data.length() / 3;
		for (int i = 0; i < numberOfIterations; ++i) {
			dataWord.addRange(DotNetArray.toBufferList(DotNetArray.fromBytes(
					BitPacking.toBits(TypeConverter.parseDecimal(StringHelper.substring(data, i * 3, 3)), 10))));
		}
		GenericList<Byte> terminator;
		// A string whose length is a multiple of three ends with ten ones; one leftover digit ends
		// with 1111111101 and two with 1111111110. For "12345" that gives 4 + 10 + 10 + 10 = 34
		// bits, and an empty string gives 4 + 10 = 14.
		String rest = StringHelper.substringFrom2(data, numberOfIterations * 3);
		if (rest.length() == 0) {
			terminator = new GenericList<Byte>();
			terminator.append((byte) 1);
			terminator.append((byte) 1);
			terminator.append((byte) 1);
			terminator.append((byte) 1);
			terminator.append((byte) 1);
			terminator.append((byte) 1);
			terminator.append((byte) 1);
			terminator.append((byte) 1);
			terminator.append((byte) 1);
			terminator.append((byte) 1);
		} else {
			dataWord.addRange(DotNetArray.toBufferList(
					DotNetArray.fromBytes(BitPacking.toBits(TypeConverter.parseDecimal(rest), 10))));
			if (rest.length() == 1) {
				terminator = new GenericList<Byte>();
				terminator.append((byte) 1);
				terminator.append((byte) 1);
				terminator.append((byte) 1);
				terminator.append((byte) 1);
				terminator.append((byte) 1);
				terminator.append((byte) 1);
				terminator.append((byte) 1);
				terminator.append((byte) 1);
				terminator.append((byte) 0);
				terminator.append((byte) 1);
			} else {
				terminator = new GenericList<Byte>();
				terminator.append((byte) 1);
				terminator.append((byte) 1);
				terminator.append((byte) 1);
				terminator.append((byte) 1);
				terminator.append((byte) 1);
				terminator.append((byte) 1);
				terminator.append((byte) 1);
				terminator.append((byte) 1);
				terminator.append((byte) 1);
				terminator.append((byte) 0);
			}
		}
		bits.addRange(modeSymbol);
		// The GS1 symbol sits between the mode symbol and the digit fields, which is where
		// encodeGs1 relies on it for runs that began with '$'.
		if (gs1Hdr) {
			bits.addRange(gs1Symbol);
		}
		bits.addRange(dataWord);
		bits.addRange(terminator);
		return bits;
	}

	// Text mode
	static GenericList<Byte> encodeText(String data) {
		// Writes each character as the 6-bit code CodeTables.lookup gives it, framed by a 4-bit
		// header and a 6-bit terminator of ones. The lookup's flag selects one of two tables, and
		// a switch symbol is inserted whenever the flag changes.
		GenericList<Byte> headerBits = new GenericList<Byte>();
		headerBits.append((byte) 0);
		headerBits.append((byte) 0);
		headerBits.append((byte) 1);
		headerBits.append((byte) 0);
		GenericList<Byte> terminator = new GenericList<Byte>();
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		GenericList<Byte> switchBits = new GenericList<Byte>();
		switchBits.append((byte) 1);
		switchBits.append((byte) 1);
		switchBits.append((byte) 1);
		switchBits.append((byte) 1);
		switchBits.append((byte) 1);
		switchBits.append((byte) 0);
		GenericList<Byte> dataBits = new GenericList<Byte>();
		// The stream starts in the table whose flag is true, so a first character with a false
		// flag gets a switch before it. Example: flags true, false, false give one switch, before
		// the second character; "AB" with both flags true is 4 + 12 + 6 = 22 bits.
		boolean alphaMode = true;
		for (int i = 0; i < data.length(); i++) {
			Pair codeAndCase = CodeTables.lookup(data.charAt(i));
			int code = (Integer) codeAndCase.value;
			boolean caseFlag = (Boolean) codeAndCase.flag;
			// One character without a code empties the whole result instead of being skipped.
			if (code == -1) {
				return new GenericList<Byte>();
			}
			if (caseFlag != alphaMode) {
				dataBits.addRange(switchBits);
				alphaMode = !alphaMode;
			}
			dataBits.addRange(DotNetArray.toBufferList(DotNetArray.fromBytes(BitPacking.toBits(code, 6))));
		}
		GenericList<Byte> bits = new GenericList<Byte>();
		bits.addRange(headerBits);
		bits.addRange(dataBits);
		bits.addRange(terminator);
		return bits;
	}

	// Binary mode
	static GenericList<Byte> encodeBinary(GenericList<Byte> data) {
		// Writes a 4-bit mode symbol, the byte count as a 13-bit field, then every byte as an
		// 8-bit field with no terminator. Example: three bytes give 4 + 13 + 24 = 41 bits.
		GenericList<Byte> modeSymbol = new GenericList<Byte>();
		modeSymbol.append((byte) 0);
		modeSymbol.append((byte) 0);
		modeSymbol.append((byte) 1);
		modeSymbol.append((byte) 1);
		// A 13-bit field holds counts up to 8191; nothing here checks that the list stays within
		// that.
		byte[] lengthBytes = BitPacking.toBits(data.size(), 13);
		GenericList<Byte> dataBits = new GenericList<Byte>();
		for (int i = 0; i < data.size(); i++) {
			int dataValue = (int) (data.getItem(i) & 0xFF);
			dataBits.addRange(DotNetArray
					.toBufferList(DotNetArray.fromBytes(BitPacking.toBits(dataValue, 8))));
		}
		GenericList<Byte> bits = new GenericList<Byte>();
		bits.addRange(modeSymbol);
		bits.addRange(DotNetArray
				.toBufferList(DotNetArray.fromBytes(lengthBytes)));
		bits.addRange(dataBits);
		return bits;
	}

	// URI mode
	public static GenericList<Byte> encodeUri(String data) {
		// Encodes a URI as a mix of pattern indices from CodeTables.PATTERNS and runs of
		// percent-escaped bytes, each introduced by its own latch symbol, inside an 8-bit header
		// and a 3-bit terminator.
		GenericList<Byte> headerBits = new GenericList<Byte>();
		headerBits.append((byte) 1);
		headerBits.append((byte) 1);
		headerBits.append((byte) 1);
		headerBits.append((byte) 0);
		headerBits.append((byte) 0);
		headerBits.append((byte) 0);
		headerBits.append((byte) 1);
		headerBits.append((byte) 0);
		GenericList<Byte> terminator = new GenericList<Byte>();
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		GenericList<Byte> latchA = new GenericList<Byte>();
		latchA.append((byte) 0);
		latchA.append((byte) 0);
		latchA.append((byte) 1);
		GenericList<Byte> latchB = new GenericList<Byte>();
		latchB.append((byte) 0);
		latchB.append((byte) 1);
		latchB.append((byte) 0);
		GenericList<Byte> latchC = new GenericList<Byte>();
		latchC.append((byte) 0);
		latchC.append((byte) 1);
		latchC.append((byte) 1);
		GenericList<Byte> latchD = new GenericList<Byte>();
		latchD.append((byte) 1);
		latchD.append((byte) 0);
		latchD.append((byte) 0);
		GenericList<Byte> latchE = new GenericList<Byte>();
		latchE.append((byte) 1);
		latchE.append((byte) 1);
		latchE.append((byte) 1);
		latchE.append((byte) 1);
		latchE.append((byte) 1);
		latchE.append((byte) 0);
		GenericList<Byte> latchF = new GenericList<Byte>();
		latchF.append((byte) 1);
		latchF.append((byte) 1);
		latchF.append((byte) 1);
		latchF.append((byte) 1);
		latchF.append((byte) 1);
		latchF.append((byte) 1);
		GenericList<Byte> latchG = new GenericList<Byte>();
		latchG.append((byte) 1);
		latchG.append((byte) 1);
		latchG.append((byte) 1);
		latchG.append((byte) 1);
		latchG.append((byte) 1);
		latchG.append((byte) 1);
		latchG.append((byte) 1);
		GenericList<Byte> dataBits = new GenericList<Byte>(); 
		// Tracks which sub-mode the last bits belong to: -1 before anything is written, 2 after
		// table patterns and 3 after a run of escaped bytes; it decides which closing latch to
		// write before a switch.
		int mode = -1; 
		for (int i = 0; i < data.length(); i++) {
			// An escape needs two characters after the '%' that CodeTables.isHexPair accepts; i <
			// length - 2 keeps the two-character substring inside the string.
			if (data.charAt(i) == '%' && i < data.length() - 2 && CodeTables.isHexPair(StringHelper.substring(data, (i + 1), 2))) {
				if (mode == 0 || mode == 1) {
					dataBits.addRange(latchF);
				}
				if (mode == 2) {
					dataBits.addRange(latchG);
				}
				mode = 3;
				int count = 0;
				GenericList<Byte> tempString = new GenericList<Byte>();
				// Gathers consecutive escapes into one run, adding each hex pair as an 8-bit
				// value, and then writes latchD, the run length as an 8-bit field and the bytes.
				while (i < data.length() - 2 && data.charAt(i) == '%'
						&& CodeTables.isHexPair(StringHelper.substring(data, (i + 1), 2))) {
					count++;
					tempString.addRange(
							DotNetArray.toBufferList(DotNetArray.fromBytes(BitPacking.toBits((TypeConverter.parseWithRadix(StringHelper.substring(data, (i + 1), 2), 16)),
									8))));
					i += 3;
				}
				dataBits.addRange(latchD);
				dataBits.addRange(DotNetArray.toBufferList(DotNetArray.fromBytes(BitPacking.toBits(count, 8))));
				dataBits.addRange(tempString);
				// i already points past the last escape, so it is stepped back by one to undo the
				// loop's own increment. Example: "%41%42x" leaves i at 6 after two escapes; i--
				// makes it 5, and the loop moves on to 'x' at 6.
				i--;
				continue;
			}
			// Longest matching table pattern first
			for (int j = CodeTables.PATTERNS.length - 1; j >= 0; j--) {
				// Only tries a pattern when it fits in the characters that remain, so the
				// substring never runs past the end of the data.
				if (i < data.length() - CodeTables.PATTERNS[j].length() + 1) {
					if (StringHelper
							.isEqual(StringHelper.substring(data, i, CodeTables.PATTERNS[j].length()),
									CodeTables.PATTERNS[j])) {
						// latchC is written only on entering pattern mode, so consecutive patterns
						// share one latch, while a pattern after an escape run needs a fresh one
						// because the run sets mode to 3.
						if (mode != 2) {
							mode = 2;
							dataBits.addRange(latchC);
						}
						// The index of the pattern in CodeTables.PATTERNS is written as a 7-bit
						// field, and i then skips the rest of the matched text.
						dataBits.addRange(DotNetArray.toBufferList(DotNetArray.fromBytes(BitPacking.toBits(j, 7))));
						i += CodeTables.PATTERNS[j].length() - 1;
						break;
					}
				}
			}
		}
		// Closes pattern mode with latchG before the terminator, the same step taken before each
		// escape run.
		if (mode == 0 || mode == 1) {
			dataBits.addRange(latchF);
		}
		if (mode == 2) {
			dataBits.addRange(latchG);
		}
		GenericList<Byte> bits = new GenericList<Byte>();
		bits.addRange(headerBits);
		bits.addRange(dataBits);
		bits.addRange(terminator);
		return bits;
	}

	// ECI mode
	public static GenericList<Byte> encodeEci(int eciMode, String data) {
		// Writes the 1000 mode symbol, the ECI number in a field whose width depends on its size,
		// and the payload in whichever of binary, numeric or text mode produces the fewest bits.
		GenericList<Byte> bits = new GenericList<Byte>();
		GenericList<Byte> modeSymbol = new GenericList<Byte>();
		modeSymbol.append((byte) 1);
		modeSymbol.append((byte) 0);
		modeSymbol.append((byte) 0);
		modeSymbol.append((byte) 0);
		GenericList<Byte> eciBits = new GenericList<Byte>();
		// Numbers below 128 take 8 bits, numbers from 128 up to 16383 take 14 and numbers up to
		// 811799 take 21; anything larger makes the result empty.
		if (eciMode < 128) {
			eciBits.addRange(
					DotNetArray.toBufferList(DotNetArray.fromBytes(BitPacking.toBits(eciMode, 8))));
		} else if (eciMode < 16384) {
			eciBits.addRange(DotNetArray.toBufferList(DotNetArray.fromBytes(new byte[] {})));
			eciBits.addRange(
					DotNetArray.toBufferList(DotNetArray.fromBytes(BitPacking.toBits(eciMode, 14))));
		} else if (eciMode < 811800) {
			eciBits.addRange(DotNetArray.toBufferList(DotNetArray.fromBytes(new byte[] {})));
			eciBits.addRange(
					DotNetArray.toBufferList(DotNetArray.fromBytes(BitPacking.toBits(eciMode, 21))));
		} else {
			return new GenericList<Byte>();
		}

		GenericList<Byte> tempBits = null;
		// Backslashes are doubled before QrTextEncoder.encodeByEci converts the text into bytes
		// for this ECI number; binary encoding of those bytes is the fallback result.
		GenericList<Byte> result = QrTextEncoder.encodeByEci(eciMode, StringHelper.replace(data, "\\", "\\\\"));
		GenericList<Byte> error = encodeBinary(result);
		tempBits = error;
		// Numeric and text are only tried when every byte is at most 127, because the bytes are
		// then read back as US-ASCII characters.
		boolean use = true;
		for (int i = 0; i < result.size(); ++i) {
			if (((((int) (result.getItem(i) & 0xFF))) > 127)) {
				use = false;
				break;
			}
		}
		if (use) {
			byte[] tempData = new byte[result.size()];
			for (int i = 0; i < tempData.length; ++i) {
				tempData[i] = result.get(i);
			}
			String charData = CharsetHolder.getEncoding("us-ascii").getString(tempData);
			result = encodeNumeric(charData);
			GenericList<Byte> num = result;
			result = encodeText(charData);
			GenericList<Byte> text = result;
			// A shorter non-empty numeric result replaces binary, and text replaces whichever is
			// kept only when strictly shorter, so ties keep the earlier choice. Example: "123" is
			// 41 bits in binary and 24 in numeric, so numeric wins unless text is below 24.
			if (num.size() != 0 && num.size() < tempBits.size()) {
				tempBits = num;
			}
			if (text.size() != 0 && text.size() < tempBits.size()) {
				tempBits = text;
			}
		}
		bits.addRange(modeSymbol);
		bits.addRange(eciBits);
		bits.addRange(tempBits);
		return bits;
	}

	// GS1 mode
	public static GenericList<Byte> encodeGs1(String data) {
		// Checks the characters, lets Gs1Parser rewrite the data with '$' as separator, tags every
		// character of the result, then encodes runs of equal tags as text or numeric between an
		// 8-bit header and an 8-bit terminator.
		GenericList<Byte> dataBits = new GenericList<Byte>();
		GenericList<Byte> headerBits = new GenericList<Byte>();
		headerBits.append((byte) 1);
		headerBits.append((byte) 1);
		headerBits.append((byte) 1);
		headerBits.append((byte) 0);
		headerBits.append((byte) 0);
		headerBits.append((byte) 0);
		headerBits.append((byte) 0);
		headerBits.append((byte) 1);
		GenericList<Byte> terminator = new GenericList<Byte>();
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);

		// Check valid string
		for (int i = 0; i < data.length(); i++) {
			int t = charKind(data.charAt(i));
			if (t == -1) {
				return new GenericList<Byte>();
			}
		}

		String string = null;
		GenericList<Byte> result = null;
		String error = "";
		String[] stringOut = { string };
		GenericList[] resultOut = { result };
		String[] errorOut = { error };
		// Gs1Parser.tryParse reports through one-element arrays; only the rewritten string is used
		// below, and a failed parse yields an empty list.
		boolean success = Gs1Parser.tryParse(data, '$', stringOut, resultOut, errorOut);
		string = stringOut[0];
		result = resultOut[0];
		error = errorOut[0];

		if (!success) {
			return new GenericList<Byte>(); 
		}

		// The first character of the parsed string is removed before tagging, so tags and text
		// below refer to the shortened string.
		string = StringHelper.removeRange(string, 0, 1);
		GenericList<Integer> typeList = new GenericList<Integer>();
		int prevType = -2;
		int lastIndex = 0;

		// Digits are only counted; their run is tagged when the next non-digit arrives, using the
		// tag of the character before the run. Non-digits are tagged with their own kind right
		// away.
		for (int i = 0; i < string.length(); i++) {
			int type = charKind(string.charAt(i));
			if (type == 2) {
				lastIndex++;
			} else if (prevType == -2) {
				// Digits before any other character become numeric (2) when there are more than 5,
				// after a kind-0 character when more than 11 and after a kind-1 character when
				// more than 8; shorter runs stay text (0). Example: "123456A" tags the six digits
				// 2, while seven digits after a kind-0 character stay 0.
				if (lastIndex > 5) {
					for (int j = 0; j < lastIndex; j++) {
						typeList.append(2);
					}
				} else {
					for (int j = 0; j < lastIndex; j++) {
						typeList.append(0);
					}
				}
				typeList.append(type);
				lastIndex = 0;
				prevType = type;
			} else if (prevType == 0) {
				if (lastIndex > 11) {
					for (int j = 0; j < lastIndex; j++) {
						typeList.append(2);
					}
				} else {
					for (int j = 0; j < lastIndex; j++) {
						typeList.append(0);
					}
				}
				typeList.append(type);
				lastIndex = 0;
				prevType = type;
			} else if (prevType == 1) {
				if (lastIndex > 8) {
					for (int j = 0; j < lastIndex; j++) {
						typeList.append(2);
					}
				} else {
					for (int j = 0; j < lastIndex; j++) {
						typeList.append(0);
					}
				}
				typeList.append(type);
				lastIndex = 0;
				prevType = type;
			} else if (prevType == 3) {
				for (int j = 0; j < lastIndex; j++) {
					typeList.append(3);
				}
				typeList.append(type);
				lastIndex = 0;
				prevType = type;
			} else {
				typeList.append(type);
				lastIndex = 0;
				prevType = type;
			}
		}
		// Tags the digit run still pending at the end of the string with the same thresholds, so
		// digits at the end are tagged like those in the middle.
		if (prevType == -2) {
			if (lastIndex > 5) {
				for (int i = 0; i < lastIndex; i++) {
					typeList.append(2);
				}
			} else {
				for (int i = 0; i < lastIndex; i++) {
					typeList.append(0);
				}
			}
		} else if (prevType == 0) {
			if (lastIndex > 11) {
				for (int i = 0; i < lastIndex; i++) {
					typeList.append(2);
				}
			} else {
				for (int i = 0; i < lastIndex; i++) {
					typeList.append(0);
				}
			}
		} else if (prevType == 1) {
			if (lastIndex > 8) {
				for (int i = 0; i < lastIndex; i++) {
					typeList.append(2);
				}
			} else {
				for (int i = 0; i < lastIndex; i++) {
					typeList.append(0);
				}
			}
		} else if (prevType == 3) {
			for (int i = 0; i < lastIndex; i++) {
				typeList.append(3);
			}
		}

		// Walks the tags and collects characters into tempString; when the tag changes, the
		// finished run is encoded and appended, and the final run is handled after the loop.
		int prevNum = typeList.getItem(0);
		String tempString = "";
		GenericList<Byte> tempData = new GenericList<Byte>();
		for (int i = 0; i < typeList.size(); i++) {
			if (prevNum != typeList.getItem(i)) {
				if (prevNum == 0) {
					tempData = encodeText(tempString);
				} else if (prevNum == 2) {
					tempData = encodeNumeric(tempString);
				} else if (prevNum == 3) {
					// A run tagged 3 begins with '$', which is dropped before the digits are
					// written with the GS1 symbol; "$123" is written as the digits 123.
					tempString = StringHelper.removeRange(tempString, 0, 1);
					tempData = encodeNumericData(tempString, true);
				}
				dataBits.addRange(tempData);
				prevNum = typeList.getItem(i);
				tempString = "";
			}
			tempString = StringHelper.concat6(tempString,TypeHelper.charToString(string.charAt(i)));
		}
		if (prevNum == 0) {
			tempData = encodeText(tempString);
		} else if (prevNum == 2) {
			tempData = encodeNumeric(tempString);
		} else if (prevNum == 3) {
			tempString = StringHelper.removeRange(tempString, 0, 1);
			tempData = encodeNumericData(tempString, true);
		}
		dataBits.addRange(tempData);

		GenericList<Byte> bits = new GenericList<Byte>();
		bits.addRange(headerBits);
		bits.addRange(dataBits);
		bits.addRange(terminator);
		return bits;
	}

	/**
	 * Digits (48 to 57) return 2 and '$' (36) returns 3; any other character returns 0 or 1 by the
	 * CodeTables flag, or -1 when it has no code. encodeGs1 uses these values as run tags.
	 */
	private static int charKind(char data) {
		if (data >= 48 && data < 58) {
			return 2;
		} else if (data == 36) {
			return 3;
		} else {
			Pair codeAndCase = CodeTables.lookup(data);
			if (((Integer) codeAndCase.value) == -1) {
				return -1;
			} else {
				if ((Boolean) codeAndCase.flag) {
					return 0;
				} else {
					return 1;
				}
			}
		}
	}

	// Unicode mode
	public static GenericList<Byte> encodeUnicode(String data) {
		// Converts the text to UTF-8 bytes and leaves the bit layout to UnicodeModeEncoder;
		// encodeSegment treats a null result as an error.
		GenericList<Byte> inputData = new GenericList<Byte>(DotNetArray.toBufferList(DotNetArray.fromBytes(CharsetHolder.getUTF8().getBytes(data))));
		return UnicodeModeEncoder.encode(inputData);
	}

	// Common Chinese characters mode, region one
	static GenericList<Byte> encodeCommonChineseRegionOne(String data) {
		// Turns the text into bytes with the shared charset and writes them in region one mode.
		byte[] data1 = encoding.getBytes(data);
		return packCommonChineseRegionOne(new GenericList<Byte>(DotNetArray.toBufferList(DotNetArray.fromBytes(data1))));
	}

	// Common Chinese characters mode, region one
	static GenericList<Byte> packCommonChineseRegionOne(GenericList<Byte> data) {
		// Frames the 12-bit region one codes with a 4-bit header and a 12-bit terminator of ones;
		// if any pair is invalid, the whole result is empty rather than a bare header.
		GenericList<Byte> headerBits = new GenericList<Byte>();
		headerBits.append((byte) 0);
		headerBits.append((byte) 1);
		headerBits.append((byte) 0);
		headerBits.append((byte) 0);
		GenericList<Byte> terminator = new GenericList<Byte>();
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		GenericList<Byte> dataBits = toRegionOneCodes(data);
		if (dataBits.size() == 0)
			return new GenericList<Byte>();
		GenericList<Byte> bits = new GenericList<Byte>();
		bits.addRange(headerBits);
		bits.addRange(dataBits);
		bits.addRange(terminator);
		return bits;
	}

	/**
	 * Reads the bytes two at a time; a single pair outside region one empties the whole result, so
	 * the caller sees all or nothing.
	 */
	public static GenericList<Byte> toRegionOneCodes(GenericList<Byte> data) {
		// Check valid string
		if (data.size() == 0) {
			// Empty input gives an empty list, and packCommonChineseRegionOne then returns an
			// empty list as well.
			return new GenericList<Byte>();
		}
		GenericList<Byte> result = new GenericList<Byte>();
		for (int i = 0; i < data.size(); i = i + 2) {
			GenericList<Byte> temp = regionOneCode(data.getItem(i), data.getItem(i + 1));
			if (temp.size() == 0)
				return new GenericList<Byte>();
			result.addRange(temp);
		}
		return result;
	}

	/**
	 * Maps one byte pair to a 12-bit code; the three ranges below are numbered back to back, so
	 * the codes run from 0 to 4073 without gaps.
	 */
	private static GenericList<Byte> regionOneCode(byte b0, byte b1) {

		// First bytes 176 to 215 with second bytes 161 to 254 give 0 to 3759. Example: 177, 162
		// gives 1 + 1 * 94 = 95.
		if (((int) (b1 & 0xFF)) >= 161 && ((int) (b1 & 0xFF)) <= 254 && ((int) (b0 & 0xFF)) >= 176 && ((int) (b0 & 0xFF)) <= 215) {
			BufferList<Byte> temp = DotNetArray.toBufferList(DotNetArray
					.fromBytes(BitPacking.toBits(((int) (b1 & 0xFF)) - 161 + (((int) (b0 & 0xFF)) - 176) * 94, 12)));
			return new GenericList<Byte>(temp);
		} else if (((int) (b1 & 0xFF)) >= 161 && ((int) (b1 & 0xFF)) <= 254 && ((int) (b0 & 0xFF)) >= 161 && ((int) (b0 & 0xFF)) <= 163) {
			BufferList<Byte> temp = DotNetArray.toBufferList(DotNetArray
					.fromBytes(BitPacking.toBits(((int) (b1 & 0xFF)) - 161 + (((int) (b0 & 0xFF)) - 161) * 94 + 3760, 12)));
			return new GenericList<Byte>(temp);
		} else if (((int) (b0 & 0xFF)) == 168 && ((int) (b1 & 0xFF)) >= 161 && ((int) (b1 & 0xFF)) <= 192) {
			BufferList<Byte> temp = DotNetArray.toBufferList(
					DotNetArray.fromBytes(BitPacking.toBits(((int) (b1 & 0xFF)) - 161 + 4042, 12)));
			return new GenericList<Byte>(temp);
		} else {
			return new GenericList<Byte>();
		}
	}

	/**
	 * Returns 1 for exactly the pairs regionOneCode accepts, 2 for those regionTwoCode accepts and
	 * 0 otherwise, letting charMode sort characters without building codes.
	 */
	private static int classifyGbPair(byte b0, byte b1) {

		// Region one: first byte A1-A3 or B0-D7, second byte A1-FE
		if (((int) (b1 & 0xFF)) >= 161 && ((int) (b1 & 0xFF)) <= 254
				&& ((((int) (b0 & 0xFF)) >= 161 && ((int) (b0 & 0xFF)) <= 163)
						|| (((int) (b0 & 0xFF)) >= 176 && ((int) (b0 & 0xFF)) <= 215)))
			return 1;

		// Region one: first byte A8, second byte A1-C0
		if (((int) (b0 & 0xFF)) == 168 && ((int) (b1 & 0xFF)) >= 161 && ((int) (b1 & 0xFF)) <= 192)
			return 1;

		// Region two: first byte D8-F7, second byte A1-FE
		if (((int) (b1 & 0xFF)) >= 161 && ((int) (b1 & 0xFF)) <= 254 && ((int) (b0 & 0xFF)) >= 216 && ((int) (b0 & 0xFF)) <= 247)
			return 2;

		// Neither region
		return 0;
	}

	// Common Chinese characters mode, region two
	static GenericList<Byte> encodeCommonChineseRegionTwo(String data) {
		// Turns the text into bytes with the shared charset and writes them in region two mode.
		byte[] data1 = encoding.getBytes(data);
		return packCommonChineseRegionTwo(new GenericList<Byte>(DotNetArray.toBufferList(DotNetArray.fromBytes(data1))));
	}

	// Common Chinese characters mode, region two
	static GenericList<Byte> packCommonChineseRegionTwo(GenericList<Byte> data) {
		// Same framing as region one, with header 0101; one invalid pair leaves the whole result
		// empty.
		GenericList<Byte> headerBits = new GenericList<Byte>();
		headerBits.append((byte) 0);
		headerBits.append((byte) 1);
		headerBits.append((byte) 0);
		headerBits.append((byte) 1);
		GenericList<Byte> terminator = new GenericList<Byte>();
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);

		GenericList<Byte> dataBits = toRegionTwoCodes(data);

		if (dataBits.size() == 0)
			return new GenericList<Byte>();

		GenericList<Byte> bits = new GenericList<Byte>();
		bits.addRange(headerBits);
		bits.addRange(dataBits);
		bits.addRange(terminator);

		return bits;
	}

	public static GenericList<Byte> toRegionTwoCodes(GenericList<Byte> data) {
		// Check valid string
		if (data.size() == 0) {
			return new GenericList<Byte>();
		}

		GenericList<Byte> result = new GenericList<Byte>();
		for (int i = 0; i < data.size(); i = i + 2) {
			GenericList<Byte> temp = regionTwoCode(data.getItem(i), data.getItem(i + 1));
			if (temp.size() == 0)
				return new GenericList<Byte>();
			result.addRange(temp);
		}
		return result;
	}

	/**
	 * First bytes 216 to 247 with second bytes 161 to 254 map to (b1 - 161) + (b0 - 216) * 94,
	 * which runs from 0 to 3007 in a 12-bit field. Example: 217, 161 gives 94.
	 */
	private static GenericList<Byte> regionTwoCode(byte b0, byte b1) {
		if (((int) (b1 & 0xFF)) >= 161 && ((int) (b1 & 0xFF)) <= 254 && ((int) (b0 & 0xFF)) >= 216 && ((int) (b0 & 0xFF)) <= 247) {
			BufferList<Byte> temp = DotNetArray.toBufferList(DotNetArray
					.fromBytes(BitPacking.toBits(((int) (b1 & 0xFF)) - 161 + (((int) (b0 & 0xFF)) - 216) * 94, 12)));
			return new GenericList<Byte>(temp);
		} else {
			return new GenericList<Byte>();
		}
	}

	// GB18030 two byte mode
	static GenericList<Byte> encodeGb18030TwoByte(String data) {
		// Turns the text into bytes with the shared charset and writes them in two-byte GB18030
		// mode.
		byte[] data1 = encoding.getBytes(data);
		return packGb18030TwoByte(new GenericList<Byte>(DotNetArray.toBufferList(DotNetArray.fromBytes(data1))));
	}

	// GB18030 two byte mode
	static GenericList<Byte> packGb18030TwoByte(GenericList<Byte> data) {
		// Two-byte codes need 15 bits, so the terminator here is fifteen ones rather than twelve;
		// one invalid pair empties the result.
		GenericList<Byte> headerBits = new GenericList<Byte>();
		headerBits.append((byte) 0);
		headerBits.append((byte) 1);
		headerBits.append((byte) 1);
		headerBits.append((byte) 0);
		GenericList<Byte> terminator = new GenericList<Byte>();
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);
		terminator.append((byte) 1);

		GenericList<Byte> dataBits = toGb18030TwoByteCodes(data);

		if (dataBits.size() == 0)
			return new GenericList<Byte>();

		GenericList<Byte> bits = new GenericList<Byte>();
		bits.addRange(headerBits);
		bits.addRange(dataBits);
		bits.addRange(terminator);

		return bits;
	}

	public static GenericList<Byte> toGb18030TwoByteCodes(GenericList<Byte> data) {
		// Check valid string
		if (data.size() == 0) {
			return new GenericList<Byte>();
		}

		GenericList<Byte> result = new GenericList<Byte>();
		for (int i = 0; i < data.size(); i = i + 2) {
			GenericList<Byte> temp = gb18030TwoByteCode(data.getItem(i), data.getItem(i + 1));
			if (temp.size() == 0)
				return new GenericList<Byte>();
			result.addRange(temp);
		}
		return result;
	}

	/**
	 * Each of first bytes 129 to 254 covers 190 codes. Second bytes 64 to 126 map directly: 129,
	 * 64 gives 0 and 130, 64 gives 190.
	 */
	private static GenericList<Byte> gb18030TwoByteCode(byte b0, byte b1) {
		if (((int) (b0 & 0xFF)) >= 129 && ((int) (b0 & 0xFF)) <= 254 && ((int) (b1 & 0xFF)) >= 64 && ((int) (b1 & 0xFF)) <= 126) {
			BufferList<Byte> temp = DotNetArray.toBufferList(DotNetArray
					.fromBytes(BitPacking.toBits(((int) (b1 & 0xFF)) - 64 + (((int) (b0 & 0xFF)) - 129) * 190, 15)));
			return new GenericList<Byte>(temp);
		} else if (((int) (b0 & 0xFF)) >= 129 && ((int) (b0 & 0xFF)) <= 254 && ((int) (b1 & 0xFF)) >= 128 && ((int) (b1 & 0xFF)) <= 254) {
			BufferList<Byte> temp = DotNetArray.toBufferList(DotNetArray
					.fromBytes(BitPacking.toBits(((int) (b1 & 0xFF)) - 65 + (((int) (b0 & 0xFF)) - 129) * 190, 15)));
			return new GenericList<Byte>(temp);
		} else {
			return new GenericList<Byte>();
		}
	}

	// GB18030 four byte mode
	static GenericList<Byte> encodeGb18030FourByte(String data) {
		// Turns the text into bytes with the shared charset and writes them in four-byte GB18030
		// mode.
		byte[] data1 = encoding.getBytes(data);
		return toGb18030FourByteCodes(new GenericList<Byte>(DotNetArray.toBufferList(DotNetArray.fromBytes(data1))));
	}

	// GB18030 four byte mode
	public static GenericList<Byte> toGb18030FourByteCodes(GenericList<Byte> data) {

		// Every four-byte character gets its own 0111 mode symbol followed by a 21-bit code, and
		// no terminator follows; one invalid quad empties the whole result.
		GenericList<Byte> modeSymbol = new GenericList<Byte>();
		modeSymbol.append((byte) 0);
		modeSymbol.append((byte) 1);
		modeSymbol.append((byte) 1);
		modeSymbol.append((byte) 1);

		GenericList<Byte> result = new GenericList<Byte>();
		if (data.size() == 0) {
			return new GenericList<Byte>();
		}

		for (int i = 0; i < data.size(); i = i + 4) {
			GenericList<Byte> temp = gb18030FourByteCode(data.getItem(i), data.getItem(i + 1), data.getItem(i + 2),
					data.getItem(i + 3));
			if (temp.size() == 0)
				return new GenericList<Byte>();
			result.addRange(modeSymbol);
			result.addRange(temp);
		}
		return result;
	}

	/**
	 * Counts in mixed radix 126, 10, 126, 10: the two digit bytes (48 to 57) give 10 values and
	 * the two high bytes (129 to 254) give 126. Example: 129, 48, 129, 48 gives 0, and 129, 48,
	 * 130, 49 gives 1 + 10 = 11; the largest is 1587599, inside 21 bits.
	 */
	private static GenericList<Byte> gb18030FourByteCode(byte b0, byte b1, byte b2, byte b3) {
		if (((int) (b0 & 0xFF)) >= 129 && ((int) (b0 & 0xFF)) <= 254 && ((int) (b1 & 0xFF)) >= 48 && ((int) (b1 & 0xFF)) <= 57
				&& ((int) (b2 & 0xFF)) >= 129 && ((int) (b2 & 0xFF)) <= 254 && ((int) (b3 & 0xFF)) >= 48 && ((int) (b3 & 0xFF)) <= 57) {
			BufferList<Byte> temp = DotNetArray.toBufferList(
					DotNetArray.fromBytes(BitPacking.toBits(((int) (b3 & 0xFF)) - 48 + (((int) (b2 & 0xFF)) - 129) * 10
							+ (((int) (b1 & 0xFF)) - 48) * 1260 + (((int) (b0 & 0xFF)) - 129) * 12600, 21)));
			return new GenericList<Byte>(temp);
		} else {
			return new GenericList<Byte>();
		}
	}

	// Automatic mode selection
	public static GenericList<Byte> encodeAuto(String data) {
		// Tags every character with charMode, merges short runs into the neighbouring mode, then
		// encodes each run of equal tags with the matching encoder and joins the results.
		if (data.length() == 0)
			return new GenericList<Byte>();

		GenericList<Integer> charMode = new GenericList<Integer>();
		int prevCharMode = -2;
		int upperMode = -2;
		int lastEnd = 0;
		int middleDigit = 0;
		int secondMiddleDigit = 0;
		int lastDigit = -2;

		// Runs of digits (0), region one (3) and region two (4) are only counted and are tagged
		// when a character of another kind arrives; every other character is tagged at once, and
		// -1 stops with an empty result.
		for (int i = 0; i < data.length(); i++) {
			int t = charMode(data.charAt(i));
			if (t == -1)
				return new GenericList<Byte>();
			if (t == 0) {
				lastEnd++;
			} else if (prevCharMode == 0) {
				// A digit run stays numeric only when it is longer than 5, longer than 11 if the
				// tag before it is 1, and longer than 8 if that tag is 2; otherwise it becomes
				// text. Example: one kind-1 character followed by seven digits is all text, but
				// twelve digits stay numeric.
				if (lastEnd > 5 && (upperMode != 1 || lastEnd > 11) && (upperMode != 2 || lastEnd > 8)) {
					for (int j = 0; j < lastEnd; j++) {
						charMode.append(0);
					}
				} else {
					for (int j = 0; j < lastEnd; j++) {
						charMode.append(1);
					}
				}
				lastEnd = 0;
			}
			if (t == 3) {
				middleDigit++;
			} else if (prevCharMode == 3) {
				// A region run of at most 11 characters right after a two-byte GB18030 character
				// is tagged 5 and joins that segment. Example: kinds 5, 3, 3, 5 become 5, 5, 5, 5
				// and produce a single segment.
				if (middleDigit > 11 || upperMode != 5) {
					for (int j = 0; j < middleDigit; j++) {
						charMode.append(3);
					}
				} else {
					for (int j = 0; j < middleDigit; j++) {
						charMode.append(5);
					}
				}
				middleDigit = 0;
			}
			if (t == 4) {
				secondMiddleDigit++;
			} else if (prevCharMode == 4) {
				if (secondMiddleDigit > 11 || upperMode != 5) {
					for (int j = 0; j < secondMiddleDigit; j++) {
						charMode.append(4);
					}
				} else {
					for (int j = 0; j < secondMiddleDigit; j++) {
						charMode.append(5);
					}
				}
				secondMiddleDigit = 0;
			}
			if (t != 0 && t != 3 && t != 4) {
				charMode.append(t);
			}
			// upperMode holds the last tag written; since pending runs write nothing until
			// flushed, it is the tag just before a run when that run is decided.
			if (charMode.size() != 0)
				upperMode = charMode.getItem(charMode.size() - 1);
			prevCharMode = t;
		}
		// Flushes the run still pending at the end with the same rules as inside the loop.
		if (prevCharMode == 0) {
			if (lastEnd > 5 && (upperMode != 1 || lastEnd > 11) && (upperMode != 2 || lastEnd > 8)) {
				for (int j = 0; j < lastEnd; j++) {
					charMode.append(0);
				}
			} else {
				for (int j = 0; j < lastEnd; j++) {
					charMode.append(1);
				}
			}
		}

		if (prevCharMode == 3) {
			if (middleDigit > 11 || upperMode != 5) {
				for (int j = 0; j < middleDigit; j++) {
					charMode.append(3);
				}
			} else {
				for (int j = 0; j < middleDigit; j++) {
					charMode.append(5);
				}
			}
		}

		if (prevCharMode == 4) {
			if (secondMiddleDigit > 11 || upperMode != 5) {
				for (int j = 0; j < secondMiddleDigit; j++) {
					charMode.append(4);
				}
			} else {
				for (int j = 0; j < secondMiddleDigit; j++) {
					charMode.append(5);
				}
			}
		}

		// The tag list must hold one tag per character, since the substrings below are cut from
		// data by tag position.
		if (charMode.size() != data.length())
			return new GenericList<Byte>();

		// Tags 1 and 2 both go to encodeText, which switches tables by itself, so they are merged
		// so that one text segment is not split in two.
		for (int i = 0; i < charMode.size(); i++) {
			if (charMode.getItem(i) == 2)
				charMode.setItem(i, 1);
		}

		int minLength = 0;
		GenericList<Byte> bits = new GenericList<Byte>();
		// minLength marks where the current run starts; each change of tag closes the run before
		// it. Example: tags 1, 1, 0, 0, 0, 0, 0, 0 encode the first two characters as text, and
		// the final numeric run is handled after the loop.
		for (int i = 1; i < charMode.size(); i++) {
			if (charMode.getItem(i) != charMode.getItem(i - 1)) {
				String tempData = StringHelper.substring(data, minLength, i - minLength);
				GenericList<Byte> tempBits = null;
				switch (charMode.getItem(i - 1)) {
				case 0:
					tempBits = encodeNumeric(tempData);
					break;
				case 1:
					tempBits = encodeText(tempData);
					break;
				case 3:
					tempBits = encodeCommonChineseRegionOne(tempData);
					break;
				case 4:
					tempBits = encodeCommonChineseRegionTwo(tempData);
					break;
				case 5:
					tempBits = encodeGb18030TwoByte(tempData);
					break;
				case 6:
					tempBits = encodeGb18030FourByte(tempData);
					break;
				default:
					tempBits = new GenericList<Byte>();
					break;
				}
				bits.addRange(tempBits);
				minLength = i;
			}
		}

		// Encodes the last run, which the loop never closes because no later tag change follows
		// it.
		String tempData = StringHelper.substring(data, minLength, (charMode.size()) - minLength);
		GenericList<Byte> tempBits = null;

		switch (charMode.getItem(charMode.size() - 1)) {
		case 0:
			tempBits = encodeNumeric(tempData);
			break;
		case 1:
			tempBits = encodeText(tempData);
			break;
		case 3:
			tempBits = encodeCommonChineseRegionOne(tempData);
			break;
		case 4:
			tempBits = encodeCommonChineseRegionTwo(tempData);
			break;
		case 5:
			tempBits = encodeGb18030TwoByte(tempData);
			break;
		case 6:
			tempBits = encodeGb18030FourByte(tempData);
			break;
		default:
			tempBits = new GenericList<Byte>();
			break;
		}
		bits.addRange(tempBits);
		return bits;

	}

	// Returns 0 for an ASCII digit
	// Returns 1 or 2 for another ASCII character of the text tables, by its table flag
	// Returns 3 for a region one common Chinese character
	// Returns 4 for a region two common Chinese character
	// Returns 5 for another GB18030 two byte character
	// Returns 6 for a GB18030 four byte character
	// Returns -1 for any other character
	private static int charMode(char data) {
		
		// Sorts the character by the byte length the charset gives it: four bytes mean four-byte
		// GB18030, two bytes are checked against the region ranges and one byte is either a digit
		// or looked up in the text tables.
		byte[] enc = CharsetHolder.getEncoding("").getBytes(new char[] { data });
		if (enc.length == 4) {
			return 6;
		} else if (enc.length == 2) {
			byte b0 = enc[0], b1 = enc[1];
			int valid = classifyGbPair(b0, b1);

			// The region checks come first because every region one and region two pair also lies
			// in the general two-byte range below.
			if (valid == 1) {
				return 3;
			} else if (valid == 2) {
				return 4;
			}

			// GB18030 two byte
			if (((int) (b0 & 0xFF)) >= 129 && ((int) (b0 & 0xFF)) <= 254) {
				if (((int) (b1 & 0xFF)) >= 64 && ((int) (b1 & 0xFF)) <= 126) {
					return 5;
				} else if (((int) (b1 & 0xFF)) >= 128 && ((int) (b1 & 0xFF)) <= 254)
					return 5;
			}
		} else if (enc.length == 1) {
			if (data >= '0' && data <= '9') {
				return 0;
			} else {
				Pair codeAndCase = CodeTables.lookup(data);
				if (((Integer) codeAndCase.value) == -1) {
					return -1;
				} else {
					if ((Boolean) codeAndCase.flag) {
						return 1;
					} else {
						return 2;
					}
				}
			}
		} else {
			return -1;
		}
		// A two-byte pair outside every range falls through to here and counts as unencodable.
		return -1;
	}
}
