/*
 * Turns a Code 128 symbol sequence into text. The input integers become a string of symbol values
 * with the last entry left out. Depending on the checksum setting, the check character is then
 * either verified or just stripped. decodeSymbols walks the remaining values from the start
 * symbol, tracking the active code set, a one-symbol shift and FNC4 extension through a ScanState
 * that translateChar reads and resets. decode finally turns the FNC1 to FNC3 markers into tags or
 * removes them.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;

class Code128Decoder extends DecodeResult2
{
	@Override
	public DecodeResult2 newInstance()
	{
		return new Code128Decoder();
	}

	// Symbology code sets
	protected static final int CODE_SET_A = 1;
	protected static final int CODE_SET_B = 2;
	protected static final int CODE_SET_C = 3;

	// Translation values for FNC codes
	protected static final char FNC1_CHAR = '\u00cf';
	protected static final char FNC2_CHAR = '\u00ca';
	protected static final char FNC3_CHAR = '\u00c9';
	/**
	 * Symbol values held as chars: 'f' is 102, 'a' is 97 and '`' is 96, the values the decoding
	 * loop compares against.
	 */
	protected static final char FNC1_CODEWORD = 'f';
	protected static final char FNC2_CODEWORD = 'a';
	protected static final char FNC3_CODEWORD = '`';
	private static final char SHIFT_CODEWORD_E = 'e';
	private static final char SHIFT_CODEWORD_D = 'd';
	@Override
	public DecodeResult decode(Integer[] pixelData, BaseDecodeType recognitionBaseType, DetectionOptions detectionOptions)
	{
		DecodeResult result = new DecodeResult(DecodeType.CODE_128, pixelData);
		ChecksumResult checksumResult = extractSegment(pixelData, detectionOptions);

		if (null == checksumResult)
		{
			return null;
		}

		result.length = checksumResult.length;
		result.confidence = checksumResult.confidence;
		String strPostProcessed = checksumResult.text;
		// strictMode removes the FNC markers; otherwise they become readable tags.
		strPostProcessed = replaceFunctionCodes(detectionOptions.strictMode, strPostProcessed);
		result.value = strPostProcessed;

		return result;
	}

	public boolean canDecode(Integer[] pixelData)
	{
		if (pixelData.length < 3)
			return false;

		String prefix = IntegerArrayUtils.prefixToString(pixelData, pixelData.length - 1);
		if (StringHelper.isNullOrEmpty(prefix))
		{
			return false;
		}

		// Only the checksum is tested here; the symbols are not decoded.
		return null != verifyChecksum(prefix, DecodeType.CODE_128, 1);
	}

	protected ChecksumResult extractSegment(Integer[] pixelData, DetectionOptions detectionOptions)
	{
		ChecksumResult result = new ChecksumResult();
		String symbolString = IntegerArrayUtils.prefixToString(pixelData, pixelData.length - 1);
		if (StringHelper.isNullOrEmpty(symbolString))
			return null;

		String payload;

		// With validation on, verifyChecksum supplies the payload and length, and confidence is
		// fixed at 3. With it off, the last symbol is removed unchecked, and length and confidence
		// keep their defaults.
		if (ChecksumValidation.OFF != detectionOptions.checksumValidation)
		{
			ChecksumResult checksumResult = verifyChecksum(symbolString, DecodeType.CODE_128, 1);
			if (null == checksumResult)
			{
				return null;
			}

			result.length = checksumResult.length;
			payload = checksumResult.text;
			result.confidence = 3;
		}
		else
		{
			payload = StringHelper.removeRange(symbolString, symbolString.length() - 1, 1);
		}

		String result128 = decodeSymbols(payload);
		if (StringHelper.isNullOrEmpty(result128))
		{
			return null;
		}

		result.text = result128;
		return result;
	}

	/**
	 * With an FNC1 marker between A and B, strict mode gives AB, and otherwise A<FNC1>B.
	 */
	protected static String replaceFunctionCodes(boolean strictMode, String code)
	{
		String result;

		if (strictMode)
		{
			result = code
				.replace(CharUtil.charToString(FNC3_CHAR), "")
				.replace(CharUtil.charToString(FNC2_CHAR), "")
				.replace(CharUtil.charToString(FNC1_CHAR), "");
		}
		else
		{
			result = code
				.replace(CharUtil.charToString(FNC3_CHAR), "<FNC3>")
				.replace(CharUtil.charToString(FNC2_CHAR), "<FNC2>")
				.replace(CharUtil.charToString(FNC1_CHAR), "<FNC1>");
		}

		return result;
	}

	protected static String decodeSymbols(String symbols)
	{
		if (StringHelper.isNullOrEmpty(symbols))
		{
			return null;
		}

		// The first symbol must be a start symbol: 'g', 'h' and 'i' are values 103 to 105 and
		// select code set A, B or C. Anything else gives null.
		char firstSymbol = symbols.charAt(0);
		char[] dataSymbols = StringHelper.substring(symbols, 1, symbols.length() - 1).toCharArray();
		StringBuilder sbDecodeBuffer = new StringBuilder();
		ScanState scanState = new ScanState();

		switch (firstSymbol)
		{
			case 'g':       // Start A
			{
				scanState.setPosition(CODE_SET_A);
				break;
			}
			case 'h':       // Start B
			{
				scanState.setPosition(CODE_SET_B);
				break;
			}
			case 'i':       // Start C
			{
				scanState.setPosition(CODE_SET_C);
				break;
			}
			default:
				return null;
		}

		// A shift makes only the next symbol use the other set: 98 in A switches to B and sets
		// shift, and after one symbol the B branch switches back to A. The revert test comes
		// before the 98 test, so the symbol that sets a shift does not undo it.
		boolean shift = false;

		for (int i = 0; i < dataSymbols.length; ++i)
		{
			char currentSymbol = dataSymbols[i];

			switch (scanState.getPosition())
			{
				case CODE_SET_A:
				{
					// Values 0 to 95 are characters; 96 and up are function and switch codes
					// handled below.
					if (currentSymbol < 96)
					{
						sbDecodeBuffer.append(translateChar(currentSymbol, scanState));
					}

					if (shift)
					{
						scanState.setPosition(CODE_SET_B);
						shift = false;
					}
					if (currentSymbol == 102)//FNC1_CODEWORD 
					{	// FNC1
						sbDecodeBuffer.append(Code128Decoder.FNC1_CHAR);
					}
					if (currentSymbol == 97)//FNC2_CODEWORD 
					{	// FNC2
						sbDecodeBuffer.append(Code128Decoder.FNC2_CHAR);
					}
					if (currentSymbol == 96)//FNC3_CODEWORD 
					{	// FNC3
						sbDecodeBuffer.append(Code128Decoder.FNC3_CHAR);
					}
					// One FNC4 sets complete, so only the next character gets 128 added. Two in a
					// row flip active, latching the extended range until another pair. A single
					// FNC4 while latched gives one normal character, because complete XOR active
					// is then false.
					if (currentSymbol == 101)//SHIFT_CODEWORD_E 
					{	// FNC4: toggle extended characters
						if (scanState.getComplete())
						{
							scanState.setActive(!scanState.getActive());
						}

						scanState.setComplete(!scanState.getComplete());
					}
					if (99 == currentSymbol)
					{	// Code C
						scanState.setPosition(CODE_SET_C);
					}
					if (100 == currentSymbol)
					{	// Code B
						scanState.setPosition(CODE_SET_B);
					}
					if (98 == currentSymbol)
					{	// Shift to Code B
						scanState.setPosition(CODE_SET_B);
						shift = true;
					}
					break;
				}
				case CODE_SET_B:
				{
					if (currentSymbol < 96)
					{
						sbDecodeBuffer.append(translateChar(currentSymbol, scanState));
					}

					if (shift)
					{
						scanState.setPosition(CODE_SET_A);
						shift = false;
					}
					if (currentSymbol == 102)//FNC1_CODEWORD 
					{	// FNC1
						sbDecodeBuffer.append(Code128Decoder.FNC1_CHAR);
					}
					if (currentSymbol == 97)//FNC2_CODEWORD 
					{	// FNC2
						sbDecodeBuffer.append(Code128Decoder.FNC2_CHAR);
					}
					if (currentSymbol == 96)//FNC3_CODEWORD 
					{	// FNC3
						sbDecodeBuffer.append(Code128Decoder.FNC3_CHAR);
					}
					if (currentSymbol == 100)//SHIFT_CODEWORD_D 
					{	// FNC4: toggle extended characters
						if (scanState.getComplete())
						{
							scanState.setActive(!scanState.getActive());
						}

						scanState.setComplete(!scanState.getComplete());
					}
					if (99 == currentSymbol)
					{	// Code C
						scanState.setPosition(CODE_SET_C);
					}
					if (101 == currentSymbol)
					{	// Code A
						scanState.setPosition(CODE_SET_A);
					}
					if (98 == currentSymbol)
					{	// Shift to Code A
						scanState.setPosition(CODE_SET_A);
						shift = true;
					}
					break;
				}
				case CODE_SET_C:
				{
					// In set C, values 0 to 99 are digit pairs; 100 to 102 are switches and FNC1.
					if (currentSymbol < 100)
					{
						sbDecodeBuffer.append(translateChar(currentSymbol, scanState));
					}

					if (100 == currentSymbol)
					{	// Code B
						scanState.setPosition(CODE_SET_B);
					}
					if (101 == currentSymbol)
					{	// Code A
						scanState.setPosition(CODE_SET_A);
					}
					if (currentSymbol == 102) //FNC1_CODEWORD
					{	// FNC1
						sbDecodeBuffer.append(Code128Decoder.FNC1_CHAR);
					}
					break;
				}
				default:
					return null;
			}
		}
		return sbDecodeBuffer.toString();
	}

	private static String translateChar(char value, ScanState scanState)
	{
		int codeSet = scanState.getPosition();
		// an active FNC4 moves the character into the extended (128+) range
		int adjustment = scanState.getComplete() ^ scanState.getActive() ? 128 : 0;

		// Clearing complete here limits a single FNC4 to one character. It runs for every code
		// set, including C, where the adjustment is not applied.
		scanState.setComplete(false);

		switch (codeSet)
		{
			case CODE_SET_A:     // Code Set A (SP to _ and control characters)
			{
				// 0 to 63 map to space through '_' (33 gives 'A'); 64 to 95 map to control codes 0
				// to 31 (77 gives 13).
				if (value <= 63)   // SP to _
				{
					return CharUtil.charToString(((char)(value + 32 + adjustment)));
				}

				return CharUtil.charToString(((char)(value - 64 + adjustment)));
			}

			case CODE_SET_B:     // Code Set B (SP to DEL)
			{
				// 0 to 95 map to space through DEL, plus 128 when extended.
				return CharUtil.charToString(((char)(value + 32 + adjustment)));
			}

			case CODE_SET_C:     // Code Set C (00 to 99)
			{
				char cValue = ((char)value);

				// Pairs below 10 get a leading zero: 7 gives 07, 42 gives 42.
				if (cValue < 10)
				{
					return "0" + (int)cValue;
				}

				return Int32.toString(cValue);
			}
		}

		return "";
	}
}
