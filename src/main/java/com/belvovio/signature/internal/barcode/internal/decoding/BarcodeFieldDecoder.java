/*
 * Turns a four-state bar sequence, written with the letters F, A, D and T, into text for the route
 * codes it recognizes. decodeFields can reverse the bars, then checks the trailing verification
 * digits. It picks a 37, 52 or 67 bar frame by length, maps bars to digits 0–3 and slices out the
 * route, tracking and customer fields. Route and tracking digits become decimal digits through
 * digitPairs. The customer field goes through a caller-supplied decoder, digitPairs or the
 * three-digit charTable, as the settings choose. charTable is filled once in the static block and
 * only read after that.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.CustomerInformationInterpretingType;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.symbology.SymbologyUtils;

public class BarcodeFieldDecoder
{
	/**
	 * Maps each three-digit string over 0–3 to one character of customer text; decodeCTable reads
	 * from it, so "000" gives 'A' and "333" gives 'z'.
	 */
	private static final com.belvovio.signature.internal.collections2.Dictionary2<String, Character> charTable = new
		com.belvovio.signature.internal.collections2.Dictionary2<String, Character>();

	/**
	 * The index of a matching pair is appended as a digit character, so "30" gives '9'.
	 */
	public static String[] digitPairs = new String[] { "00", "01", "02", "10", "11", "12", "20", "21", "22", "30" };

	static
	{
		charTable.put("000", 'A');
		charTable.put("001", 'B');
		charTable.put("002", 'C');
		charTable.put("010", 'D');
		charTable.put("011", 'E');
		charTable.put("012", 'F');
		charTable.put("020", 'G');
		charTable.put("021", 'H');
		charTable.put("022", 'I');
		charTable.put("100", 'J');
		charTable.put("101", 'K');
		charTable.put("102", 'L');
		charTable.put("110", 'M');
		charTable.put("111", 'N');
		charTable.put("112", 'O');
		charTable.put("120", 'P');
		charTable.put("121", 'Q');
		charTable.put("122", 'R');
		charTable.put("200", 'S');
		charTable.put("201", 'T');
		charTable.put("202", 'U');
		charTable.put("210", 'V');
		charTable.put("211", 'W');
		charTable.put("212", 'X');
		charTable.put("220", 'Y');
		charTable.put("221", 'Z');
		charTable.put("222", '0');
		charTable.put("300", '1');
		charTable.put("301", '2');
		charTable.put("302", '3');
		charTable.put("310", '4');
		charTable.put("311", '5');
		charTable.put("312", '6');
		charTable.put("320", '7');
		charTable.put("321", '8');
		charTable.put("322", '9');
		charTable.put("003", ' ');
		charTable.put("013", '#');
		charTable.put("023", 'a');
		charTable.put("030", 'b');
		charTable.put("031", 'c');
		charTable.put("032", 'd');
		charTable.put("033", 'e');
		charTable.put("103", 'f');
		charTable.put("113", 'g');
		charTable.put("123", 'h');
		charTable.put("130", 'i');
		charTable.put("131", 'j');
		charTable.put("132", 'k');
		charTable.put("133", 'l');
		charTable.put("203", 'm');
		charTable.put("213", 'n');
		charTable.put("223", 'o');
		charTable.put("230", 'p');
		charTable.put("231", 'q');
		charTable.put("232", 'r');
		charTable.put("233", 's');
		charTable.put("303", 't');
		charTable.put("313", 'u');
		charTable.put("323", 'v');
		charTable.put("330", 'w');
		charTable.put("331", 'x');
		charTable.put("332", 'y');
		charTable.put("333", 'z');
	}

	/// <summary>
	/// Decodes the fields.
	/// </summary>
	public static String decodeFields(String sequencePatterns, boolean flipped, DecodeSettings settings, String[] verificationDigits)
	{
		// Clears the out value first, so a caller sees an empty string when the sequence is
		// rejected as too short before any digits are read.
		verificationDigits[0] = "";
		String code = sequencePatterns;
		String postCode = "";
		String routeCode = "";
		String trackingCode = "";
		String customer = "";
		String verificationString = "";
		// Reversing puts a sequence read in the other direction back into start-to-end order, so
		// the fixed offsets below apply to it.
		if (flipped)
		{
			com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper sb = new
				com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper();
			for (int i = code.length() - 1; i >= 0; i--)
			{
				sb.append(code.charAt(i));
			}
			code = sb.toString();
		}
		int length = code.length();
		// 37 bars is the shortest frame handled; shorter input yields null.
		if (length < 37)
		{
			return null;
		}
		// verification digits
		com.belvovio.signature.internal.c.a.b.internal.lists.IntList digits = SymbologyUtils
			.decodeDigits(mapToDigits(ErrorText.substring(code, length - 12 - 2, 12)));
		// The 12 bars at offset length - 14, ending two bars before the end, are mapped to digits
		// and decoded. Each decoded value is appended as a space and its number, so values 1 and 2
		// give " 1 2".
		for (int i = 0; i < digits.size(); i++)
		{
			verificationString = ErrorText.concat6(verificationString, " " + (int)digits.get(i));
		}
		// Set before the checksum test, so the caller receives these digits even when the method
		// then returns null.
		verificationDigits[0] = verificationString;
		// With validation on, check digits are recomputed from length - 16 bars starting at offset
		// 2, which lie between the two leading bars and the verification window. The first four
		// must equal the decoded ones, or the result is null.
		if (settings.checksumValidation != ChecksumValidation.OFF)
		{
			int[] check = SymbologyUtils.computeCheckDigits(SymbologyUtils.decodeDigits(mapToDigits(ErrorText.substring(
				code,
				2, length - 12 - 4))));
			for (int i = 0; i < 4; i++)
			{
				if ((int)digits.get(i) != check[i])
				{
					return null;
				}
			}
		}
		// The length band fixes the frame: 37–51 bars use the first 37, 52–66 the first 52, and 67
		// or more the first 67; bars past the frame are ignored.
		if (length >= 37 && length < 52)
		{
			String trackingCodeStr = ErrorText.substring(code, 0, 37);
			// A frame that begins and ends with "DT" has every A and D swapped, with X as a
			// temporary letter so the two replacements don't merge. The frame then begins and ends
			// with "AT" and passes the next test.
			if (ErrorText.startsWith(trackingCodeStr, "DT") && ErrorText.endsWith(trackingCodeStr, "DT"))
			{
				trackingCodeStr = ErrorText.replaceChar(ErrorText.replaceChar(ErrorText.replaceChar(trackingCodeStr, 'A',
					'X'),
					'D', 'A'), 'X', 'D');
			}
			// Only an "AT"-bracketed frame sets the fields. With F, A, D and T read as 0–3, the
			// route code is the 4 digits at offset 2 and the tracking code the 16 digits at offset
			// 6; otherwise routeCode stays empty and null is returned.
			if (ErrorText.startsWith(trackingCodeStr, "AT") && ErrorText.endsWith(trackingCodeStr, "AT"))
			{
				String withDigits = ErrorText.replaceChar(ErrorText.replaceChar(ErrorText.replaceChar(ErrorText
					.replaceChar(
					trackingCodeStr, 'F', '0'), 'A', '1'), 'D', '2'), 'T', '3');
				routeCode = ErrorText.substring(withDigits, 2, 4);
				trackingCode = ErrorText.substring(withDigits, 6, 16);
			}
		}
		else if (length >= 52 && length < 67)
		{
			String trackingCodeStr = ErrorText.substring(code, 0, 52);
			if (ErrorText.startsWith(trackingCodeStr, "DT") && ErrorText.endsWith(trackingCodeStr, "DT"))
			{
				trackingCodeStr = ErrorText.replaceChar(ErrorText.replaceChar(ErrorText.replaceChar(trackingCodeStr, 'A',
					'X'),
					'D', 'A'), 'X', 'D');
			}
			if (ErrorText.startsWith(trackingCodeStr, "AT") && ErrorText.endsWith(trackingCodeStr, "AT"))
			{
				String withDigits = ErrorText.replaceChar(ErrorText.replaceChar(ErrorText.replaceChar(ErrorText
					.replaceChar(
					trackingCodeStr, 'F', '0'), 'A', '1'), 'D', '2'), 'T', '3');
				routeCode = ErrorText.substring(withDigits, 2, 4);
				trackingCode = ErrorText.substring(withDigits, 6, 16);
				// The 52-bar frame adds 16 customer digits at offset 22.
				customer = ErrorText.substring(withDigits, 22, 16);
			}
		}
		else if (length >= 67)
		{
			String trackingCodeStr = ErrorText.substring(code, 0, 67);
			if (ErrorText.startsWith(trackingCodeStr, "DT") && ErrorText.endsWith(trackingCodeStr, "DT"))
			{
					trackingCodeStr = ErrorText.replaceChar(ErrorText.replaceChar(ErrorText.replaceChar(trackingCodeStr, 'A', 'X'), 'D', 'A'), 'X', 'D');
			}
			if (ErrorText.startsWith(trackingCodeStr, "AT") && ErrorText.endsWith(trackingCodeStr, "AT"))
			{
				String withDigits = ErrorText.replaceChar(ErrorText.replaceChar(ErrorText.replaceChar(ErrorText.replaceChar(trackingCodeStr, 'F', '0'), 'A', '1'), 'D', '2'), 'T', '3');
				routeCode = ErrorText.substring(withDigits, 2, 4);
				trackingCode = ErrorText.substring(withDigits, 6, 16);
				// The 67-bar frame carries 31 customer digits at offset 22. decodeNumericPairs
				// uses 30 of them as 15 pairs, and decodeCTable uses 30 of them as ten triples.
				customer = ErrorText.substring(withDigits, 22, 31);
			}
		}
		// A four-digit route code exists only when an "AT" frame matched, so this test stands for
		// a successful frame parse.
		if (routeCode.length() == 4)
		{
			com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper resultsb = new
				com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper();
			// Route and tracking digits are read two at a time, so route "1230" becomes "59" and
			// 16 tracking digits become at most 8 decimal digits.
			resultsb.append(decodeNumericPairs(routeCode));
			resultsb.append(decodeNumericPairs(trackingCode));
			// Customer information is appended only for route codes "1230" and "2002"; for any
			// other route the output is just the route and tracking digits.
			if (ErrorText.isEqual(routeCode, "1230") || ErrorText.isEqual(routeCode, "2002"))
			{
				String customerInformation = customer;

				// A configured decoder takes priority over the interpreting type; if it throws,
				// the raw base-4 customer digits are kept.
				if (null != settings.australiaPostSettings.getCustomerInformationDecoder())
				{
					try
					{
						customerInformation = settings.australiaPostSettings.getCustomerInformationDecoder().decode(customer);
					}
					catch (Exception ex)
					{
						// keep the raw customer information
					}
				}
				else
				{
					// Without a decoder, N_TABLE reads the customer digits in pairs and C_TABLE
					// reads them in triples; any other type leaves the raw digits.
					if (settings.australiaPostSettings.getCustomerInformationInterpretingType() == com
						.belvovio.signature.internal.c.a.b.barcoderecognition.CustomerInformationInterpretingType
						.N_TABLE)
					{
						customerInformation = decodeNumericPairs(customer);
					}
					if (settings.australiaPostSettings.getCustomerInformationInterpretingType() == CustomerInformationInterpretingType.C_TABLE)
					{
						customerInformation = decodeCTable(customer);
						// Trailing 'z' characters, which come from the triple "333", are stripped
						// when the setting asks to ignore ending filling patterns.
						if (settings.australiaPostSettings.getIgnoreEndingFillingPatternsForCTable())
						{
							customerInformation = ErrorText.trimEnd(customerInformation, new char[] { 'z' });
						}
					}
				}
				resultsb.append(customerInformation);
			}
			return resultsb.toString();
		}
		return null;
	}

	/// <summary>
	/// Maps to digits.
	/// </summary>
	private static String mapToDigits(String sequencePatterns)
	{
		// Maps the bars F, A, D and T to 0, 1, 2 and 3, so "FADT" becomes "0123".
		return ErrorText.replaceChar(ErrorText.replaceChar(ErrorText.replaceChar(ErrorText.replaceChar(sequencePatterns,
			'F',
			'0'), 'A', '1'), 'D', '2'), 'T', '3');
	}

	/// <summary>
	/// Decodes the numeric pairs.
	/// </summary>
	private static String decodeNumericPairs(String sequencePatterns)
	{
		com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper sb = new
			com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper();

		// Reads two characters at a time. A trailing odd character is dropped, and a pair not in
		// digitPairs, such as "03", adds nothing, so the output can be shorter than half the
		// input.
		for (int i = 0; i < sequencePatterns.length(); i += 2)
		{
			if (i + 2 <= sequencePatterns.length())
			{
				String codeWord = ErrorText.substring(sequencePatterns, i, 2);

				for (int m = 0; m < digitPairs.length; m++)
				{
					if (ErrorText.isEqual(digitPairs[m], codeWord))
					{
						// '0' + m turns index m into its digit character; for "12", m is 5 and '5'
						// is appended.
						sb.appendCharCode('0' + m);
						break;
					}
				}
			}
		}
		return sb.toString();
	}

	/// <summary>
	/// Decodes the C table.
	/// </summary>
	private static String decodeCTable(String sequencePatterns)
	{
		com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper sb = new
			com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper();

		// Reads three characters at a time through charTable; a trailing group of one or two
		// characters is dropped and a triple not in the table adds nothing, so "000033" gives
		// "Ae".
		for (int i = 0; i < sequencePatterns.length(); i += 3)
		{
			if (i + 3 <= sequencePatterns.length())
			{
				String digitsTriple = ErrorText.substring(sequencePatterns, i, 3);
				if (charTable.containsKey(digitsTriple))
				{
					sb.append(charTable.get(digitsTriple));
				}
			}
		}
		return sb.toString();
	}

	/// <summary>
	/// Decodes the base4 triples.
	/// </summary>
	private static String decodeBase4Triples(String sequencePatterns)
	{
		com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper sb = new
			com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper();

		// Each triple is read as a base-4 number, with the first digit weighted 16, the second 4
		// and the third 1, and appended as that char code; "123" gives 16 + 8 + 3 = 27. Digits 0–3
		// keep the value within 0–63.
		for (int i = 0; i < sequencePatterns.length(); i += 3)
		{
			if (i + 3 <= sequencePatterns.length())
			{
				int charCode = 0;
				String digitsTriple = ErrorText.substring(sequencePatterns, i, 3);
				charCode = 16 * com.belvovio.signature.internal.arrayutil.Int32.parse(ErrorText.substring(digitsTriple,
					0, 1)) + 4 * com.belvovio.signature.internal.arrayutil.Int32.parse(ErrorText.substring(digitsTriple,
						1,
						1)) + com.belvovio.signature.internal.arrayutil.Int32.parse(ErrorText.substring(digitsTriple, 2,
						1));
				sb.appendCharCode(charCode);
			}
		}
		return sb.toString();
	}

	/// <summary>
	/// Determines whether the code is longer than four characters and starts with two digits.
	/// </summary>
	public static boolean startsWithDigits(String code)
	{
		// Null and strings of four or fewer characters return false before any character is read,
		// so charAt(0) and charAt(1) are always in range.
		boolean starts = code != null && code.length() > 4;
		if (starts)
		{
			starts = starts && isDigit(code.charAt(0));
			starts = starts && isDigit(code.charAt(1));
		}
		return starts;
	}

	/// <summary>
	/// Determines whether the specified c is digit.
	/// </summary>
	private static boolean isDigit(char c)
	{
		// Accepts only the ASCII digits '0' to '9'; other Unicode digits count as non-digits.
		return (int)c >= (int)'0' && (int)c <= (int)'9';
	}
}
