/*
 * Holds a SQL decimal as an unsigned magnitude of up to four 32-bit words plus a sign flag,
 * precision and scale, and converts it to and from a little-endian layout of a length byte,
 * precision, scale, sign byte and the words. The byte-array constructor parses that layout, trims
 * unused high words and can strip trailing fractional zeros, while writeTo emits the same layout.
 * adjustScale rescales by multiplying or dividing by powers of ten through multiplyBy and
 * divRemainder, with addLong applying rounding. toString renders digits by repeated division by
 * ten through divideWords. multiplyBy and addLong work on a four-element copy of the word fields
 * and write it back with setWords only after their overflow checks pass.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.arrayutil.Decimal2;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class SqlDecimal extends CloneBase
{
	public SqlDecimal()
	{
	}

	/**
	 * Zero in the negative flag means positive; any other value means negative.
	 */
	public final boolean getIsPositive()
	{
		return (0xFF & negative) == 0;
	}

	/**
	 * The first byte is 3 plus four bytes per word, so 7, 11, 15 and 19 select one to four words
	 * and any other value is rejected; precision, scale and a sign byte follow, and the words
	 * start at offset + 4.
	 */
	public SqlDecimal(byte[] rgbValue, int offset, boolean bNormalized)
	{
		switch (rgbValue[offset])
		{
			case 7:
				words = 1;
				break;
			case 11:
				words = 2;
				break;
			case 15:
				words = 3;
				break;
			case 19:
				words = 4;
				break;
			default:
				throw new XmlErrorException("Unable to parse data as SQL_DECIMAL.",
						TypeHelper.cast(null, String[].class));
		}
		precision = rgbValue[offset + 1];
		scale = rgbValue[offset + 2];

		// The sign byte is 1 for positive, so a 0 byte sets the negative flag to 1 and any nonzero
		// byte clears it.
		negative = (byte)(0 == (0xFF & rgbValue[offset + 3]) ? 1 : 0);
		word0 = readWord(rgbValue, offset + 4);
		// Words beyond the declared count are zeroed rather than read, so bytes past the declared
		// length are not touched.
		word1 = (0xFF & words) > 1 ? readWord(rgbValue, offset + 8) : 0;
		word2 = (0xFF & words) > 2 ? readWord(rgbValue, offset + 12) : 0;
		word3 = (0xFF & words) > 3 ? readWord(rgbValue, offset + 16) : 0;

		// Verify that all the bytes used to construct the decimal actually contain data and aren't just
		// padding
		if ((0xFF & words) == 4 && (word3 & 0xffffffffL) == 0)
			words = 3;
		// These checks cascade from the top, so a four-word value whose words 3, 2 and 1 are all
		// zero ends with words = 1; a zero in a lower word alone does not shorten the count.
		if ((0xFF & words) == 3 && (word2 & 0xffffffffL) == 0)
			words = 2;
		if ((0xFF & words) == 2 && (word1 & 0xffffffffL) == 0)
			words = 1;

		validate();

		// Strip trailing zeros of the fraction when requested
		if (bNormalized)
		{
			// normalize changes scale and the word count but not precision.
			normalize();
			validate();
		}
	}

	/**
	 * With words = 2 the length byte is 2 * 4 + 3 = 11; the sign byte is 1 for positive and 0 for
	 * negative, and only the used words are written.
	 */
	public final void writeTo(AsyncStream rgbValue)
	{
		rgbValue.writeByte((byte)((0xFF & words) * 4 + 3));
		rgbValue.writeByte(precision);
		rgbValue.writeByte(scale);
		rgbValue.writeByte(0 == (0xFF & negative) ? (byte)1 : 0);
		writeWord(word0, rgbValue);
		if ((0xFF & words) > 1)
		{
			writeWord(word1, rgbValue);
			if ((0xFF & words) > 2)
			{
				writeWord(word2, rgbValue);
				if ((0xFF & words) > 3)
					writeWord(word3, rgbValue);
			}
		}
	}

	/**
	 * Emits the low 32 bits of val least significant byte first, matching readWord.
	 */
	private void writeWord(long val, AsyncStream rgbValue)
	{
		rgbValue.writeByte((byte)(((val & 0xffffffffL) & (0xFF & 255)) & 0xffffffffL));
		rgbValue.writeByte((byte)(((((val & 0xffffffffL)) >> 8) & 0xffffffffL) & (255 & 0xffffffffL) &
				0xffffffffL));
		rgbValue.writeByte((byte)(((((val & 0xffffffffL)) >> 16) & 0xffffffffL) &
				(255 & 0xffffffffL) & 0xffffffffL));
		rgbValue.writeByte((byte)(((((val & 0xffffffffL)) >> 24) & 0xffffffffL) &
				(255 & 0xffffffffL) & 0xffffffffL));
	}

	/**
	 * The int shift of the top byte can go negative and sign-extend into the long, which the final
	 * 32-bit mask removes.
	 */
	private static long readWord(byte[] rgbValue, int offset)
	{
		long val = ((0xFF & rgbValue[offset]) << 0) | ((0xFF & rgbValue[offset + 1]) << 8) |
				((0xFF & rgbValue[offset + 2]) << 16) | ((0xFF & rgbValue[offset + 3]) <<
						24);
		return (val & 0xffffffffL);
	}

	/**
	 * Relies on the word count being trimmed: zero is a single word holding 0.
	 */
	private boolean getIsZero()
	{
		return (word0 & 0xffffffffL) == 0 && (0xFF & words) <= 1;
	}

	/**
	 * Copies all four entries back, including any beyond the current word count.
	 */
	private void setWords(long[] rgulVal)
	{
		word0 = rgulVal[0];
		word1 = rgulVal[1];
		word2 = rgulVal[2];
		word3 = rgulVal[3];
	}

	/**
	 * Because the lowest word of 10^38 is zero, comparing words 3, 2 and 1 is enough: any value
	 * whose top three words reach those of 10^38 is at least 10^38.
	 */
	private boolean isOverflow(long[] rgulVal)
	{
		// Overflow when the value reaches 10^38
		// hex: 4b3b4ca8,5a86c47a,098a2240,00000000
		return (rgulVal[3] & 0xffffffffL) >= 0x4B3B4CA8 && ((rgulVal[3] & 0xffffffffL) > 0x4B3B4CA8 ||
				(rgulVal[2] & 0xffffffffL) > 0x5A86C47A ||
				(rgulVal[2] & 0xffffffffL) == 0x5A86C47A && (rgulVal[1] & 0xffffffffL) >= 0x098A2240);
	}

	/**
	 * Divides the first cluVal[0] words in place from the highest down, carrying each remainder
	 * into the next lower word's 64-bit dividend; single-element arrays return the new length and
	 * the final remainder. For example {5, 1} (2^32 + 5) divided by 10 gives 429496730 in word 0
	 * with remainder 1, and trimLength drops the zeroed high word.
	 */
	private static void divideWords(long[] rgulVal, int[] cluVal, long uiDivisor,
																	long[] pulRemainder)
	{
		long ulRemainder = 0;

		long ulDivisor = TypeHelper.convert(uiDivisor, 10);

		int iuIndex = cluVal[0];
		while (iuIndex > 0)
		{
			long ulDividend = ((TypeHelper.convert(ulRemainder, 10)) << 32) +
					TypeHelper.convert(rgulVal[--iuIndex], 10);
			rgulVal[iuIndex] = ((ulDividend / ulDivisor) & 0xffffffffL);
			ulRemainder = ((ulDividend -
					TypeHelper.convert(rgulVal[iuIndex], 10) * ulDivisor) & 0xffffffffL);
		}

		pulRemainder[0] = ulRemainder;

		trimLength(rgulVal, cluVal);
	}

	/**
	 * Never shortens below one word.
	 */
	private static void trimLength(long[] rgulVal, int[] cluVal)
	{
		while (cluVal[0] > 1 && (rgulVal[cluVal[0] - 1] & 0xffffffffL) == 0)
			cluVal[0]--;
	}

	public final void adjustScale(int cDelta, boolean fRound)
	{
		// A positive delta multiplies by powers of ten; a negative delta divides and may round.
		long ulRemainder = 0;
		long ulDivisor;

		int cNewPrecision;
		byte bNewScale;

		int iuDelta = cDelta;

		boolean fDidRound = false;

		// The new scale must stay within 0 to maxScale; both checks run before any field changes.
		if (iuDelta + (0xFF & scale) < 0)
			throw new XmlErrorException("Numeric arithmetic causes truncation.", (String)null);
		if (iuDelta + (0xFF & scale) > maxScale)
			throw new XmlErrorException("Arithmetic Overflow.", (String)null);

		bNewScale = (byte)(iuDelta + (0xFF & scale));
		// Precision moves by the same delta, clamped to 1 through maxPrecision: precision 5 with
		// delta -2 becomes 3.
		cNewPrecision = (byte)MathUtil.min(maxPrecision,
				MathUtil.max(1, iuDelta + (0xFF & precision)));

		if (iuDelta > 0)
		{
			scale = bNewScale;
			precision = (byte)cNewPrecision;

			while (iuDelta > 0)
			{
				// RgulPowsOf10 ends at 10^9, so larger deltas are split: a delta of 12 multiplies
				// by 10^9 and then by 10^3.
				ulDivisor = iuDelta >= RgulPowsOf10.length ? RgulPowsOf10[(RgulPowsOf10.length - 1)] :
						(RgulPowsOf10[iuDelta - 1]);
				iuDelta = iuDelta >= RgulPowsOf10.length ? iuDelta - RgulPowsOf10.length : 0;

				multiplyBy(ulDivisor);
			}
		}
		else if (iuDelta < 0)
		{
			while (true)
			{
				// Divides in chunks of at most 10^9 the same way, leaving the loop once the
				// remaining delta reaches zero.
				ulDivisor = iuDelta <= -(RgulPowsOf10.length) ? (RgulPowsOf10[(RgulPowsOf10.length - 1)])
						: RgulPowsOf10[-iuDelta - 1];
				iuDelta = iuDelta <= -(RgulPowsOf10.length) ? iuDelta + RgulPowsOf10.length : 0;

				ulRemainder = divRemainder(ulDivisor);

				if (iuDelta >= 0)
					break;
			}

			// Rounding compares only the last division's remainder with half its divisor: 12345 at
			// delta -2 divides by 100 into 123 remainder 45, and 45 < 50 so nothing rounds; a
			// remainder of 50 would make it 124.
			fDidRound = (ulRemainder & 0xffffffffL) >= ((ulDivisor & 0xffffffffL) / 2 & 0xffffffffL);

			scale = bNewScale;
			precision = (byte)cNewPrecision;
		}

		validate();

		// Rounding adds one unit in the last place to the magnitude; otherwise a zero result has
		// its sign flag cleared so a negative zero is not kept.
		if ((fDidRound) && fRound)
			addLong(((long)1));
		else if (getIsZero())
			negative = 0;
	}

	/**
	 * Adds uIntegral word by word, returning as soon as no carry remains; a carry out of the top
	 * used word grows the count by one, or overflows if all four words were in use.
	 */
	private void addLong(long uIntegral)
	{
		long ulCarry = TypeHelper.convert(uIntegral, 10);
		int cuVal = (0xFF & words);
		long[] rgulVal = new long[]{word0, word1, word2, word3};
		int iuVal = 0;

		do
		{
			ulCarry += TypeHelper.convert(rgulVal[iuVal], 10);
			rgulVal[iuVal] = ((ulCarry) & 0xffffffffL);

			ulCarry >>>= (32);

			if (0 == ulCarry)
			{
				setWords(rgulVal);
				return;

			}

		}
		while (++iuVal < cuVal);

		if (iuVal == 4)
			throw new XmlErrorException("Arithmetic Overflow.", (String)null);

		rgulVal[iuVal] = (((ulCarry)) & 0xffffffffL);
		words++;

		if (isOverflow(rgulVal))
			throw new XmlErrorException("Arithmetic Overflow.", (String)null);

		setWords(rgulVal);
	}

	/**
	 * Each used word is multiplied by uIntegral plus the previous carry; the low 32 bits stay in
	 * the word and the upper bits carry on, with carryOffset added when the 64-bit sum wrapped.
	 */
	private void multiplyBy(long uIntegral)
	{
		int cuBase = 0xFF & words,
				iuBase;
		long ulCarry = 0,
				ulPrev;
		long[] rgulVal = new long[]{word0, word1, word2, word3};

		for (iuBase = 0; iuBase < cuBase; iuBase++)
		{
			long ulProduct = TypeHelper.convert(rgulVal[iuBase], 10) * TypeHelper.convert(uIntegral, 10);
			ulPrev = ulCarry + ulProduct;
			long ulOverflow;
			if (ulPrev < ulProduct)
			{ // overflow
				ulOverflow = carryOffset;
			}
			else
			{
				ulOverflow = 0;
			}
			// mask off carry bits
			rgulVal[iuBase] = ((ulPrev) & 0xffffffffL);
			// Carry the upper 32 bits plus any overflow into the next word.
			ulCarry = ((ulPrev) >> (32)) + ulOverflow;
		}

		// A final carry extends the count by one word unless four were already used.
		if (ulCarry != 0)
		{
			if (iuBase == 4)
				throw new XmlErrorException("Arithmetic Overflow.", (String)null);

			rgulVal[iuBase] = (((ulCarry)) & 0xffffffffL);
			words++;
		}

		if (isOverflow(rgulVal))
			throw new XmlErrorException("Arithmetic Overflow.", (String)null);

		setWords(rgulVal);
	}

	/**
	 * Divides the magnitude in place and returns the remainder; words drops by one for each
	 * leading quotient word that comes out zero and is reset to 1 when the whole quotient is zero,
	 * so 7 divided by 10 leaves a single 0 word and returns 7.
	 */
	public final long divRemainder(long uDivisor)
	{
		long ulDivisor = TypeHelper.convert(uDivisor, 10);
		long ulRemainder = 0;
		long ulNumerator;
		long ulQuotient;

		int iuIndex;
		boolean fZero = true;
		long[] rgulVal = new long[]{word0, word1, word2, word3};

		iuIndex = (0xFF & words);

		if (ulDivisor == 0)
			throw new XmlErrorException("Divide by zero error encountered.", (String)null);

		// Divide from the highest word down
		while (iuIndex > 0)
		{
			// Divide the remainder followed by the next word by the divisor
			ulNumerator = ulRemainder << 32;
			ulNumerator += TypeHelper.convert(rgulVal[iuIndex - 1], 10);
			ulQuotient = (ulNumerator / ulDivisor) & 0xffffffffL;
			rgulVal[iuIndex - 1] = ulQuotient;
			ulRemainder = (ulNumerator % ulDivisor);

			// Track if any bits have been set, if we end up dividing everything out zero is our result
			fZero = fZero && (ulQuotient & 0xffffffffL) == 0;

			if (fZero)
			{
				words--;
			}

			iuIndex--;
		}

		setWords(rgulVal);

		if (fZero)
		{
			words = 1;
		}

		validate();

		return ((ulRemainder) & 0xffffffffL);
	}

	private static byte digitCount(byte iVal)
	{
		return DigitCounts[(0xFF & (iVal)) - 1];
	}

	/**
	 * Maps 0 through 9 to '0' through '9'.
	 */
	private static char toDigitChar(long uLow)
	{
		return (char)(((((uLow)) & 0xffffffffL)) + (long)'0');
	}

	public final Decimal2 toDecimal()
	{
		long[] rgulVal = new long[]{word0, word1, word2, word3};
		if ((int)rgulVal[3] != 0 || (0xFF & scale) > 28)
			throw new XmlErrorException("Arithmetic Overflow.", (String)null);
		throw new NotImplementedException2("Decimal");
	}

	private void normalize()
	{
		long ulRemainder = 0;
		long[] rgulVal = new long[]{word0, word1, word2, word3};

		int cuVal = (0xFF & words);

		// Just zero the scale if the value is zero
		if (cuVal == 1 && (rgulVal[0] & 0xffffffffL) == 0)
		{
			scale = 0;
			return;
		}

		// Divide by ten while the scale is positive and the value is nonzero,
		// stopping at the first nonzero remainder.
		while (((0xFF & scale) > 0) && ((cuVal > 1) || (rgulVal[0] & 0xffffffffL) != 0))
		{
			// Division runs on the local array and the fields are updated only after the remainder
			// proves zero, so a step that would lose a digit is discarded: 1230 at scale 3 becomes
			// 123 at scale 2 and stops there.
			int[] cluVal = new int[]{cuVal};
			long[] pulRemainder = new long[]{ulRemainder};
			divideWords(rgulVal, cluVal, 10L, pulRemainder);
			cuVal = cluVal[0];
			ulRemainder = pulRemainder[0];

			if ((ulRemainder & 0xffffffffL) != 0)
				break;

			// Update fields with the shift
			word0 = rgulVal[0];
			word1 = rgulVal[1];
			word2 = rgulVal[2];
			word3 = rgulVal[3];

			scale--;
		}

		//Trim length
		if ((0xFF & words) == 4 && (word3 & 0xffffffffL) == 0)
			words = 3;
		if ((0xFF & words) == 3 && (word2 & 0xffffffffL) == 0)
			words = 2;
		if ((0xFF & words) == 2 && (word1 & 0xffffffffL) == 0)
			words = 1;
	}

	/**
	 * Collects digits least significant first by dividing by ten, pads with zeros until there is
	 * one more digit than the scale, then writes them reversed with a sign and a point before the
	 * last scale digits: 1234 at scale 2 gives "12.34", 5 at scale 2 gives "0.05", and zero at
	 * scale 0 gives "0".
	 */
	@Override
	public String toString()
	{
		validate();
		long[] rgulVal = new long[]{word0, word1, word2, word3};
		int cuVal = (0xFF & words);
		// 39 slots cover 38 digits plus the one padding zero that precedes the point when every
		// digit is fractional.
		char[] rgbuff = new char[39];
		int ichDst = 0;
		long ulRemainder = 0;

		while ((cuVal > 1) || (rgulVal[0] & 0xffffffffL) != 0)
		{
			int[] cluVal = new int[]{cuVal};
			long[] pulRemainder = new long[]{ulRemainder};
			divideWords(rgulVal, cluVal, 10L, pulRemainder);
			cuVal = cluVal[0];
			ulRemainder = pulRemainder[0];
			rgbuff[ichDst++] = toDigitChar(ulRemainder);
		}

		while (ichDst <= (0xFF & scale))
			rgbuff[ichDst++] = toDigitChar(0);

		//Reverse leading digits + possible leading zero + decimal point + sign

		boolean fPositive = getIsPositive();
		// Result length is the digit count plus one for '-' and one for '.'.
		int ichRes = fPositive ? ichDst : ichDst + 1;
		if ((0xFF & scale) > 0)
			ichRes += 1;

		char[] rgbRes = new char[ichRes];

		int ich = 0;
		if (!fPositive)
			rgbRes[ich++] = '-';

		while (ichDst > 0)
		{
			// Post-decrement: the point is written once exactly scale digits remain to be copied.
			if (ichDst-- == (0xFF & scale))
				rgbRes[ich++] = '.';
			rgbRes[ich++] = rgbuff[(ichDst)];
		}

		validate();

		return StringHelper.fromChars(rgbRes);
	}

	private void validate()
	{
		long[] rgulVal = new long[]{word0, word1, word2, word3};
		if ((rgulVal[(0xFF & words) - 1] & 0xffffffffL) == 0)
		{
		}
	}

	/**
	 * Copies every field, including the unused high words.
	 */
	public void copyTo(SqlDecimal value)
	{
		SqlDecimal sqlDecimal = value == null ? new SqlDecimal() : value;
		sqlDecimal.words = this.words;
		sqlDecimal.precision = this.precision;
		sqlDecimal.scale = this.scale;
		sqlDecimal.negative = this.negative;

		sqlDecimal.word0 = this.word0;
		sqlDecimal.word1 = this.word1;
		sqlDecimal.word2 = this.word2;
		sqlDecimal.word3 = this.word3;
	}

	public SqlDecimal copy()
	{
		SqlDecimal sqlDecimal = new SqlDecimal();
		copyTo(sqlDecimal);
		return sqlDecimal;
	}

	@Override
	public Object clone()
	{
		return this.copy();
	}

	/**
	 * Compares stored fields rather than numeric value, so 1.0 at scale 1 and 1.00 at scale 2 are
	 * not equal, nor are equal values with different precision.
	 */
	private boolean sameValue(SqlDecimal other)
	{
		return other.words == this.words && other.precision == this.precision && other.scale ==
				this.scale && other.negative == this.negative && other.word0 == this.word0 &&
				other.word1 == this.word1
				&& other.word2 == this.word2 && other.word3 == this.word3;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (ObjectTypes.referenceEquals(null, obj))
		{
			return false;
		}

		if (ObjectTypes.referenceEquals(this, obj))
		{
			return true;
		}

		if (!(obj instanceof SqlDecimal))
		{
			return false;
		}
		return sameValue((SqlDecimal)obj);
	}

	public static boolean areEqual(SqlDecimal val1, SqlDecimal val2)
	{
		return val1.equals(val2);
	}

	//constants for readability
	private static final byte maxPrecision = 38;
	/**
	 * Number of 32-bit words in use, 1 to 4, read unsigned.
	 */
	public byte words;
	public byte precision;
	public byte scale;
	public byte negative;
	/**
	 * word0 is least significant; each word keeps its value in the low 32 bits of the long.
	 */
	public long word0;
	public long word1;
	public long word2;
	public long word3;

	private static final byte maxScale = 38;
	private static final byte
			maxDigits = maxPrecision; // Use this as the max for all that one could expect to fit in a decimal
	private static final int maxWords = 4;
	private static final long wordBase = 0x100000000L;
	private static final long carryOffset = TypeHelper.convert(1, 9) << 32;
	private static final long carryMask = (carryOffset - 1);

	public static final long maxValue = TypeHelper.convert(Long.MAX_VALUE, 11);
	private static final double wordBaseDouble = (double)0x100000000L;
	private static final double twoPow64 = 18446744073709551616d;
	private static final double twoPow96 = 79228162514264337593543950336d;

	/**
	 * Powers 10^1 through 10^9, indexed by exponent minus one; 10^9 is the largest power of ten
	 * that fits in a 32-bit word.
	 */
	private static final long[] RgulPowsOf10 =
			{(10), (100), (1000), (10000), (100000), (1000000), (10000000), (100000000), (1000000000)};
	private static final byte[] DigitCounts = new byte[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2,
			2, 2, 2, 3, 3, 3, 3, 3, 3,
			3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4};

	@Override
	public Object Clone()
	{
		return this.copy();
	}

	@Override
	public void CloneTo(Object value)
	{
		// A value that is not a SqlDecimal fails the cast with a ClassCastException.
		this.copyTo((SqlDecimal)value);
	}
}
