package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.c.a.b.BarCodeException;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.Int64Helper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.IoException;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.EanEncoder;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;

/**
 * Encodes a 20-digit tracking code plus an optional 5, 9 or 11 digit routing code into 65 bars,
 * returned as the symbols T, D, A or 1 joined by '0'.
 */
public class IntelligentMailBarcode extends BaseEncoder {
	/**
	 * Ten rows of {divisor, remainder}. Column 0 holds the mixed-radix divisors set in
	 * encodeCodetext, and column 1 holds the remainders that index the codeword tables.
	 */
	private final double[][] barPositions;

	// Ascender flag of each bar in the barcode
	private final int[] ascenders = new int[65];

	// Descender flag of each bar in the barcode
	private final int[] descenders = new int[65];

	// Variables used internally by the barcode encoder
	private int[] codewords;
	/**
	 * Rebuilt on every call; column 1 of each row holds a 13-bit bar pattern.
	 */
	private double[][] barValues;

	public static String errorMessage = "Invalid codetext was specified. Expected codetext is 20, 25, 29 or 31 digits.";

	// Initializes a new instance of the IntelligentMailBarcode class
	public IntelligentMailBarcode(BaseBarcodeOptions barcodeOptions) {
		super(barcodeOptions);

		// Initialize the array of bars
		barPositions = new double[10][];
	for (int i = 0; i < 10; i++) {
		barPositions[i] = new double[2];
	}
	}

	/**
	 Generates Intelligent Mail barcode for specified codetext.
	 The following text is accepted:
	 codetext 20-digit.
	 codetext 25-digit.
	 codetext 29-digit.
	 codetext 31-digit.
	 The header and tracking code must consists of digit with length 20.
	 The routing code must consists of digits with length 5, 9 or 11.

	 @param codetext The codetext is string to be encoded into the barcode. Must be 20, 25, 29 or 31 digits.
	 @return The string of bar symbols.
	*/
	@Override
	public String encode(String codetext)
	{
		return encodeCodetext(codetext);
	}

	/**
	 * Non-digits are dropped first. The remaining digits must be 20 for the tracking code,
	 * followed by 0, 5, 9 or 11 routing digits; any other count throws. Writes codewords,
	 * barPositions, barValues and the flag arrays, so calls on one instance share that state.
	 */
	private String encodeCodetext(String codetext)
	{
		// Initialize the array of bars
		this.barValues = new double[10][];
	for (int i = 0; i < 10; i++) {
		this.barValues[i] = new double[2];
	}

		// 1287 and 78 are the counts of 13-bit values with exactly 5 and exactly 2 bits set, so
		// both tables fill completely.
		int[] encodedTable13 = new int[78];
		int[] encodedTable5 = new int[1287];

		// Build the conversion tables used to generate the barcode
		buildCodewordTable(encodedTable5, 5, encodedTable5.length);
		buildCodewordTable(encodedTable13, 2, encodedTable13.length);

		try
		{
			// Only allow digits
			String codetextBuilder = EanEncoder.keepChars(codetext, EanEncoder.digits);
			// The length is checked after non-digits are stripped, so separators in the input do
			// not count.
			if (codetextBuilder.length() < 20)
			{
				throw new BarCodeException(errorMessage);
			}

			String headerAndTrackingCode = ErrorText.substring(codetextBuilder, 0, 20);
			String routingCode = ErrorText.substringFrom2(codetextBuilder, 20);

			// Ensure that the digit in the second position is no more than 4
			if (Int32.parse(ErrorText.substring(headerAndTrackingCode, 1, 1)) > 4)
			{
				throw new BarCodeException(errorMessage);
			}

			// An empty routing code leaves the value at 0.
			long routingCodeValue = 0;
			// Convert the routing code into its numeric value
			if (routingCode.length() == 5)
			{
				// The offsets keep the ranges apart: 5 digits map to 1..100000, 9 digits to
				// 100001..1000100000, and 11 digits above that. For example, "00000" gives 1 and
				// "000000000" gives 100001.
				routingCodeValue = Int64Helper.parse(routingCode) + 1;
			}
			else if (routingCode.length() == 9)
			{
				routingCodeValue = Int64Helper.parse(routingCode) + 100000 + 1;
			}
			else if (routingCode.length() == 11)
			{
				routingCodeValue = Int64Helper.parse(routingCode) + 1000000000 + 100000 + 1;
			}
			else if (routingCode.length() > 0)
			{
				throw new BarCodeException(errorMessage);
			}

			// Convert the routing code value into a 13-element codewords array
			codewords = new int[13];
			// Spread big-endian over codewords[8..12]. The largest 11-digit value, about 1.01e11,
			// fits in these 5 bytes (2^40 is about 1.1e12).
			codewords[12] = (int)(routingCodeValue & 0x000000FF);
			codewords[11] = (int)((routingCodeValue & 0x0000FF00) >> 8);
			codewords[10] = (int)((routingCodeValue & 0x00FF0000) >> 16);
			// The L suffix is needed because the int literal 0xFF000000 is negative and would
			// widen to a mask that also keeps bits above 31.
			codewords[9] = (int)((routingCodeValue & 0xFF000000L) >> 24);
			codewords[8] = (int)((routingCodeValue & 0xFF00000000L) >> 32);

			// Convert the HeaderAndTrackingCode into a single decimal number
			multiplyCodewords(codewords, 10);
			// The first tracking digit is folded in base 10 onto the routing value.
			addToCodewords(codewords, Int32.parse(ErrorText.substring(headerAndTrackingCode, 0, 1)));

			// Convert the decimal number into an 11-digit codewords array
			multiplyCodewords(codewords, 5);
			// The second digit is folded in base 5, which is why it was limited to 0..4.
			addToCodewords(codewords, Int32.parse(ErrorText.substring(headerAndTrackingCode, 1, 1)));

			// The remaining 18 digits follow in base 10.
			for (int i = 2; i < 20; i++)
			{
				multiplyCodewords(codewords, 10);
				addToCodewords(codewords, Int32.parse(ErrorText.substring(headerAndTrackingCode, i, 1)));
			}

			// Calculate the 11-bit CRC value
			int crcValue = computeCrc11(codewords);

			// Initialize the barcode start/stop characters.
			for (int i = 0; i < 10; i++)
			{
				// Divisors for the mixed-radix split: rows 1..8 use 1365 (1287 + 78 table
				// entries), row 0 uses 659 and row 9 uses 636.
				barPositions[i][0] = 1365;
				barPositions[i][1] = 0;
			}
			barPositions[0][0] = 659;
			barPositions[9][0] = 636;

			// Calculate the indexes for each of the bars
			if (!calculateBarIndexes())
			{
				throw new BarCodeException(errorMessage);
			}

			// Check the integrity of the bars
			if (barPositions[0][1] >= 659)
			{
				throw new BarCodeException(errorMessage);
			}
			if (barPositions[9][1] >= 636)
			{
				throw new BarCodeException(errorMessage);
			}

			// Calculate ascender/descender bars
			barPositions[9][1] *= 2;
			// CRC bit 10 travels in row 0. Adding 659 to a remainder below 659 yields 659..1317,
			// which may reach the 2-of-13 table.
			if ((crcValue & 0x0400) != 0)
			{
				barPositions[0][1] += 659;
			}

			// Get the bar values based on the generated indexes
			for (int i = 0; i < 10; i++)
			{
				// Indexes 1287..1364 select the 78-entry 2-of-13 table, and lower ones the 5-of-13
				// table; for example, 1300 reads encodedTable13[13].
				if (barPositions[i][1] >= 1365)
				{
					throw new BarCodeException(errorMessage);
				}
				if (barPositions[i][1] >= 1287)
				{
					barValues[i][0] = 8192; // 2^13
					barValues[i][1] = encodedTable13[TypeHelper.truncateBits(barPositions[i][1] - 1287, 14)];
				}
				else
				{
					barValues[i][0] = 8192; // 2^13
					barValues[i][1] = encodedTable5[TypeHelper.truncateBits(barPositions[i][1], 14)];
				}
			}

			// Invert the barcode bars, as needed
			for (int i = 0; i < 10; i++)
			{
				// CRC bits 0..9 decide which rows are inverted. Flipping all 13 bits turns a 5-bit
				// pattern into an 8-bit one and a 2-bit pattern into an 11-bit one.
				if ((crcValue & (1 << i)) != 0)
				{
					barValues[i][1] = ~TypeHelper.truncateBits(barValues[i][1], 14) & 0x00001FFF; // 2^13-1
				}
			}

			// Calculate ascender / descender lengths
			for (int i = 0; i < 65; i++)
			{
				// Each of the 65 bars takes one bit for its ascender and one for its descender,
				// giving 130 lookups against 10 rows of 13 bits.
				ascenders[i] = (TypeHelper.truncateBits(barValues[ascenderRows[i]][1], 14) >> ascenderShifts[i]) & 1;
				descenders[i] = (TypeHelper.truncateBits(barValues[descenderRows[i]][1], 14) >> descenderShifts[i]) & 1;
			}

			 StringBuilderHelper intelligentMailBarcodeBuilder = new StringBuilderHelper();
			// Append codetext with intelligent mail symbols
			for (int i = 0; i < 65; i++)
			{
				// T means neither extender, D descender only, A ascender only, and 1 both.
				if (ascenders[i] == 0)
				{
					intelligentMailBarcodeBuilder.append((descenders[i] == 0) ? 'T' : 'D');
				}
				else
				{
					if (descenders[i] == 0)
					{
						intelligentMailBarcodeBuilder.append('A');
					}
					else
					{
						intelligentMailBarcodeBuilder.append('1');
					}
				}

				// 64 separators, so the result is always 129 characters.
				if (i < 64)
				{
					intelligentMailBarcodeBuilder.append('0');
				}
			}

			// Builds the readable text with spaces; routing lengths that reach here are 0, 5, 9 or
			// 11.
			this.setEncodedData(headerAndTrackingCode);

			if (routingCode.length() > 1)
			{
				this.setEncodedData(this.getEncodedData() + routingCode);
			}
			// Spaces go in from the highest offset down, so earlier offsets are not shifted. With
			// 31 digits the groups become 2, 3, 6, 9, 5, 4 and 2.
			if (routingCode.length() == 11)
			{
				this.setEncodedData(ErrorText.concat4(new String[] {ErrorText.substring(this.getEncodedData(), 0, 29), " ", ErrorText.substringFrom2(this.getEncodedData(), 29)})); // 20+4+5
			}
			if (routingCode.length() >= 9)
			{
				this.setEncodedData(ErrorText.concat4(new String[] {ErrorText.substring(this.getEncodedData(), 0, 25), " ", ErrorText.substringFrom2(this.getEncodedData(), 25)}));// 20+5
			}
			if (routingCode.length() >= 5)
			{
				this.setEncodedData(ErrorText.concat4(new String[] {ErrorText.substring(this.getEncodedData(), 0, 20), " ", ErrorText.substringFrom2(this.getEncodedData(), 20)})); // 20
			}
			this.setEncodedData(ErrorText.concat4(new String[] {ErrorText.substring(this.getEncodedData(), 0, 11), " ", ErrorText.substringFrom2(this.getEncodedData(), 11)})); // 2+9
			this.setEncodedData(ErrorText.concat4(new String[] {ErrorText.substring(this.getEncodedData(), 0, 5), " ", ErrorText.substringFrom2(this.getEncodedData(), 5)}));  // 2+3
			this.setEncodedData(ErrorText.concat4(new String[] {ErrorText.substring(this.getEncodedData(), 0, 2), " ", ErrorText.substringFrom2(this.getEncodedData(), 2)})); // 2
			return intelligentMailBarcodeBuilder.toString();
		}
		catch (IoException ee)
		{
			// Ignore this exception
			return "";
		}
	}

	/** 
	 Creates a table to speed up generation of Intelligent Mail barcodes.
	 This method orders the table so that symetric values occur at the end,
	 then sorts the other values so that symetric pairs occur adjacently.
	 
	 @param encodedTable The table that is to be populated with symbol values.
	 @param bitCount The number of bits to be used in each symbol.
	 @param tableSize The number of elements in the table.
	*/
	private static void buildCodewordTable(int[] encodedTable, int bitCount, int tableSize)
	{
		// tableSize must equal the number of 13-bit values with bitCount bits set. Then the low
		// and high fills meet exactly; otherwise the writes run past the array or leave a gap.
		int loIndex = 0;
		int hiIndex = tableSize - 1;

		// Loop through all possible values
		for (int i = 0; i < 0x00002000; i++) // 2^13
		{
			int countBits = 0;
			// Examine each bit in the number we are processing
			for (int j = 0; j < 13; j++)
			{
				// Count the bits that are set
				if ((i & (1 << j)) != 0)
				{
					countBits++;
				}
			}

			// Only values with the requested number of set bits are used

			if (countBits == bitCount)
			{
			// Calculate symetry
			int symValue = reverseBits16(i) >> 3;
			// symValue is the 13-bit reversal: i has no bits above 12, so the 16-bit reversal has
			// its 3 low bits clear.
			boolean symetric = (i == symValue);

			// If the symetry of this value has been calculated previously
			if (symValue < i)
			{
				// A pair is placed when its smaller member is visited. For example, with bitCount
				// 2, i = 3 places 3 and its reversal 6144 side by side.
				continue;
			}

			if (symetric)
			{
				// Place the symetric values in the high part of the table

				encodedTable[hiIndex] = i;
				hiIndex--;
			}
			else
			{
				// Place Non-Symetric values in the low part of the table
				encodedTable[loIndex] = i;
				loIndex++;
				encodedTable[loIndex] = symValue;
				loIndex++;
			}
			}
		}
	}

	/** 
	 Reverses the 16-bit value passed into this method.
	 
	 @param symbol The 16-bit value to be reversed.
	 
	 Returns the reversed value.
	*/
	private static int reverseBits16(int symbol)
	{
		// Only the low 16 bits are read; for example, 1 becomes 0x8000.
		int rVal = 0;
		for (int i = 0; i < 16; i++)
		{
			rVal = (rVal << 1) | (symbol & 1);
			symbol >>= 1;
		}
		return rVal;
	}

	/** 
	 Calculates the indexes for each row in the bar grid.
	 
	 Returns <b>true</b> if the division procedure was successful; <b>false</b> otherwise.
	*/
	private boolean calculateBarIndexes()
	{
		// Divides the 13-byte number by row 9's divisor first and row 0's last, keeping each
		// quotient in codewords, so row 9 gets the least significant digit.
		int size = 13;
		for (int i = 10; i > 0; i--)
		{
			short result = divideCodewords(size, TypeHelper.truncateBoxedBits(Double.valueOf(this.barPositions[i - 1][0]), 14));
			if (result < 0)
			{
				return false;
			}
			this.barPositions[i - 1][1] = result;
		}
		return true;
	}

	/** 
	 Divides the codewords by the specified divisor.
	 
	 @param size The length of the codewords.
	 @param divisor The divisor to divided the codewords.
	 
	 Returns the remainder from the division process.
	*/
	private short divideCodewords(int size, int divisor)
	{
		// These guards return -1, which calculateBarIndexes treats as failure.
		if (codewords == null)
		{
			return -1;
		}
		if (size < 2)
		{
			return -1;
		}
		if (divisor == 0)
		{
			return -1;
		}

		int remainder = 0;
		// Determine if is the length of the array is an odd number
		int startIdx = 0;
		// With an odd size the first byte is divided alone so the rest splits into 16-bit pairs;
		// for 13 that is byte 0, then (1,2) through (11,12).
		if (size % 2 == 1)
		{
			// Use only the first element to begin with
			int current = codewords[0];
			remainder = current % divisor;
			current = current / divisor;
			codewords[0] = TypeHelper.truncateBits((byte)current, 6);
			startIdx++;
		}

		for (int i = startIdx; i < size; i += 2)
		{
			// remainder is below divisor, so with divisors up to 1365 the value stays under 2^27
			// and the quotient under 2^16.
			int current = (remainder << 16) | (codewords[i] << 8) | codewords[i + 1];
			remainder = current % divisor;
			current = current / divisor;

			codewords[i] = current >> 8;
			codewords[i + 1] = current;
		}

		return (short) remainder;
	}

	/** 
	 Calculates a modified CRC-11 value for the given codewords.
	 
	 @param codewords The array consisting of 13 codewords on which to
	 calculate the CRC value.
	 
	 Returns the 11-bit CRC value.
	*/
	public static int computeCrc11(int[] codewords)
	{
		final int poly = 0x0F35;
		int remainder = 0x07FF;

		// Only the low 6 bits of codewords[0] enter, bit 5 first. Then 8 bits of each of codewords
		// 1..12 follow, most significant first, for 102 bits in all. The register starts at 0x7FF
		// and uses polynomial 0xF35.
		int FrameBytes = codewords[0] << 5;
		for (int j = 2; j < 8; j++)
		{
			remainder = ((remainder ^ FrameBytes) & 0x0400) != 0 ? (remainder << 1) ^ poly : remainder << 1;
			remainder = remainder & 0x07FF;
			FrameBytes <<= 1;
		}

		for (int i = 1; i < 13; i++)
		{
			int theByte = codewords[i] << 3;
			for (int bits = 0; bits < 8; bits++)
			{
				remainder = ((remainder ^ theByte) & 0x0400) != 0 ? (remainder << 1) ^ poly : remainder << 1;
				remainder = remainder & 0x07FF;
				theByte <<= 1;
			}
		}
		return remainder;
	}

	/** 
	 Adds the specified value to the codewords.
	 
	 @param codewords The array of codewords for adding specified value.
	 @param value The value which are added to codewords.
	*/
	private static void addToCodewords(int[] codewords, int value)
	{
		int size = 13;

		if (codewords == null)
		{
			return;
		}
		// Adds value into the 16-bit word formed by codewords[11] (high) and codewords[12] (low);
		// the values added here are single digits.
		int current = (codewords[12] | (codewords[11] << 8)) + value;
		codewords[12] = current & 0x000000FF;
		codewords[11] = (current & 0x0000FF00) >> 8;

		current = current >> 16;
		for (int i = 10; current == 1 && i > 0; i--)
		{
			current += codewords[i];
			codewords[i] = current & 0x000000FF;
			current = current >> 8;
		}
	}

	/** 
	 Multiplies the array by a value.
	 
	 @param codewords The array of codewords for multiply with <c>value</c>.
	 @param value The value by which are multiplied the codewords.
	*/
	private static void multiplyCodewords(int[] codewords, int value)
	{
		int size = 13;
		if (codewords == null)
		{
			return;
		}

		int uiCarry = 0;
		int i;
		// Processes byte pairs (11,12), (9,10) through (1,2) as 16-bit words from the least
		// significant, carrying bits above 16 into the next pair.
		for (i = 12; i > 0; i -= 2)
		{
			// A 16-bit word times 10 plus the carry fits easily in an int.
			int tempInt = ((codewords[i] | (codewords[i - 1] << 8)) * value) + uiCarry;
			codewords[i] = tempInt & 0x000000FF;
			codewords[i - 1] = (tempInt & 0x0000FF00) >> 8;
			uiCarry = tempInt >> 16;
		}

		// The loop leaves i at 0 for 13 codewords, so codewords[0] is always scaled here; anything
		// above 8 bits is dropped.
		if (i == 0)
		{
			codewords[0] = (codewords[0] * value + uiCarry) & 0x000000FF;
		}
	}

	// Bar index of the ascender of each symbol position.
	private final static int[] ascenderRows = new int[]{4, 0, 2, 6, 3, 5, 1, 9, 8, 7, 1, 2, 0, 6, 4, 8, 2, 9, 5, 3, 0, 1, 3, 7, 4, 6, 8, 9, 2, 0, 5, 1, 9, 4, 3, 8, 6, 7, 1, 2, 4, 3, 9, 5, 7, 8, 3, 0, 2, 1, 4, 0, 9, 1, 7, 0, 2, 4, 6, 3, 7, 1, 9, 5, 8};

	// Bit position of the ascender within its bar value.
	private final static int[] ascenderShifts = new int[]{3, 0, 8, 11, 1, 12, 8, 11, 10, 6, 4, 12, 2, 7, 9, 6, 7, 9, 2, 8, 4, 0, 12, 7, 10, 9, 0, 7, 10, 5, 7, 9, 6, 8, 2, 12, 1, 4, 2, 0, 1, 5, 4, 6, 12, 1, 0, 9, 4, 7, 5, 10, 2, 6, 9, 11, 2, 12, 6, 7, 5, 11, 0, 3, 2};
	// Bar index and bit position of the descender of each symbol position.
	private final static int[] descenderRows = new int[]{7, 1, 9, 5, 8, 0, 2, 4, 6, 3, 5, 8, 9, 7, 3, 0, 6, 1, 7, 4, 6, 8, 9, 2, 5, 1, 7, 5, 4, 3, 8, 7, 6, 0, 2, 5, 4, 9, 3, 0, 1, 6, 8, 2, 0, 4, 5, 9, 6, 7, 5, 2, 6, 3, 8, 5, 1, 9, 8, 7, 4, 0, 2, 6, 3};
	/**
	 * Shifts range over 0..12, one bit of a 13-bit bar value.
	 */
	private final static int[] descenderShifts = new int[]{2, 10, 12, 5, 9, 1, 5, 4, 3, 9, 11, 5, 10, 1, 6, 3, 4, 1, 10, 0, 2, 11, 8, 6, 1, 12, 3, 8, 6, 4, 4, 11, 0, 6, 1, 9, 11, 5, 3, 7, 3, 10, 7, 11, 8, 2, 10, 3, 5, 8, 0, 3, 12, 11, 8, 4, 5, 1, 3, 0, 7, 12, 9, 8, 10};
}
