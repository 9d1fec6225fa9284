package com.belvovio.signature.internal.shaded.vendor.barcode.internal.datamatrix;

import com.belvovio.signature.internal.c.a.b.generation.DataMatrixEncodeMode;
import com.belvovio.signature.internal.vendor.lib.barcode.internal.datamatrix.EncodeModeCodes;
import com.belvovio.signature.internal.vendor.libs.barcode.internal.exceptions.SystemException;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.vendor.libs.barcode.internal.symbols.SymbolSizes;
import com.belvovio.signature.internal.vendor.libs.barcode.internal.charsets.CharacterSets;

/** 
 Represents C40 encoding scheme for Data Matrix
*/
public class C40Encoder extends EncoderBase
{
	protected char latchToAscii;
	protected byte shift1Code;
	protected byte shift2Code;
	protected byte shift3Code;
	protected byte upperShiftCode;
	protected String c40Set;
	protected String shift2Set;
	protected String shift3Set;
	protected DataMatrixEncodeMode encodeMode;

	public C40Encoder()
	{
		latchToAscii = (char)254;
		shift1Code = (byte)0;
		shift2Code = (byte)1;
		shift3Code = (byte)2;
		upperShiftCode = (byte)30;
		// The first three entries are placeholders, so a character's index is its basic set value:
		// space is 3, '0' is 4 and 'A' is 14. lookupValue starts at index 3, so '*' never matches.
		c40Set = "*** 0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		shift2Set = CharacterSets.shift2Set;
		shift3Set = "`abcdefghijklmnopqrstuvwxyz{|}~\u007f";
		this.encodeMode = DataMatrixEncodeMode.C40;
	}

	/** 
	 Accept string at the current position and encode it in the new scheme,
	 this method returns the recommended next mode for encodation.
	 
	 @param indata 
	 @param processed 
	 @param i 
	 @param outdata 
	 @param checkMode 
	 @param finalData 
	 @return Recommended next mode
	*/
	@Override
	public DataMatrixEncodeMode encode(String indata, int[] processed, int[] i, GenericList<Byte> outdata, boolean checkMode, boolean finalData)
	{

		// i and processed are one-element arrays carried in and out. processed holds the symbol
		// index, with -1 meaning none chosen yet. Values are packed in triplets, and leftovers are
		// re-encoded in ASCII.
		GenericList<Byte> tempData = new GenericList<Byte>();
		GenericList<Byte> currentOut = null;
		DataMatrixEncodeMode m = DataMatrixEncodeMode.ASCII;
		while (i[0] < indata.length())
		{
			currentOut = encodeChar(indata.charAt(i[0]));
			tempData.addRange(currentOut);
			i[0]++;

			// Every complete triplet is packed; anything left over waits for the next
			// character.
			while (tempData.size() >= 3)   //Encode triplets
			{
				outdata.addRange(packTriplet(tempData));
				tempData.removeRange(0, 3);
			}

			if (checkMode)
			{
				// The mode is rechecked only at a triplet boundary, at the end of input, or before
				// a character with value 256.
				if (tempData.size() % 3 == 0 || i[0] == indata.length() || indata.charAt(i[0]) == 256)
					m = selectEncodationMode(indata, i[0], encodeMode);
				else
					continue;

				if (m != encodeMode)
					break;
			}
		}

		// Two leftover values are padded with 0 (shift 1) to complete a triplet.
		if (tempData.size() == 2)
		{
			tempData.append((byte)0);
			outdata.addRange(packTriplet(tempData));
			tempData.removeRange(0, 3);
		}

		//encode remaining in ascii
		GenericList<Byte> temp = new GenericList<Byte>();
		// Moves the read position back by the number of unpacked values, so the characters behind
		// them are encoded in ASCII.
		i[0] -= tempData.size();
		AsciiEncoder ascii = new AsciiEncoder();
		ascii.encodeRange(indata, i, tempData.size(), temp);
		if (finalData)
		{
			int remainingLength = temp.size();
			if (remainingLength == 2)
				remainingLength++;
			if (i[0] == indata.length() && processed[0] == -1)
				processed[0] = findSymbolIndex(outdata.size() + remainingLength);
			// The latch is left out only at the end of data, when the ASCII tail is at most one
			// byte and the chosen symbol's capacity is already reached.
			if (i[0] != indata.length() || (i[0] == indata.length() && temp.size() > 1) || (i[0] == indata.length() && outdata.size() + remainingLength < SymbolSizes.dataCapacity[processed[0]]))
				outdata.append((byte)latchToAscii);
		}
		else
			outdata.append((byte)latchToAscii);

		outdata.addRange(temp);

		// The recommended mode is latched only while input remains.
		if (m != DataMatrixEncodeMode.ASCII && i[0] != indata.length())
			outdata.append((byte)EncodeModeCodes.modeLatch(m));

		return m;
	}

	/** 
	 Packs a triplet of data bytes into two bytes according to C40
	 specification
	 
	 @param tripletValues 
	 @return 
	*/
	private GenericList<Byte> packTriplet(GenericList<Byte>  tripletValues)
	{
		if (tripletValues.size() < 3)
			return new GenericList<Byte>();

		// Computes 1600*c1 + 40*c2 + c3 + 1 and splits it into two bytes. For 14, 15, 16 this
		// gives 23017, which becomes 89 and 233. Any values past the third are ignored.
		int v = (1600 * (tripletValues.getItem(0).byteValue() & 0xff)) + (40 * (tripletValues.getItem(1).byteValue() & 0xff)) + (tripletValues.getItem(2).byteValue() & 0xff) + 1;
		int upper = v / 256;
		int lower = v % 256;
		GenericList<Byte> res = new GenericList<Byte>();
		res.append((byte)upper);
		res.append((byte)lower);
		return res;
	}

	/** 
	 Encode a single character according to C40 specification, such
	 characters are stored in one or two bytes
	 
	 @param c 
	 @return generated encodation
	*/
	private GenericList<Byte> encodeChar(int c)
	{
		int value = c;
		GenericList<Byte> result = new GenericList<Byte>();

		// Values above 127 emit shift 2 and upper shift, then encode c - 128. So 193 becomes 1,
		// 30, 14.
		if (value > 127)
		{
			value -= 128;
			result.append(shift2Code);
			result.append(upperShiftCode);
		}

		int charSet = findCharSet(value);

		switch (charSet)
		{

			case 1:
				result.append(shift1Code);
				break;
			case 2:
				result.append(shift2Code);
				break;
			case 3:
				result.append(shift3Code);
				break;
		}
		// Characters found in no set give -1 and throw.
		int token = lookupValue(value, charSet);
		if (token < 0)
			throw new SystemException(StringHelper.format("Incorrect value {0} for C40 Shift {1} set.", new Object[]{TypeHelper.box(value), TypeHelper.box(charSet)}));
		result.append((byte)token);

		return result;
	}

	/** 
	 Lookup value for character in respective charset
	 
	 @param c 
	 @param charSet 
	 @return character value
	*/
	private int lookupValue(int c, int charSet)
	{

		switch (charSet)
		{

			case 0:
				for (int i = 3; i < c40Set.length(); i++)
				{
					if (c == c40Set.charAt(i))
						return (byte)i & 0xff;
				}
				break;
			case 1:
				if (c >= 0 && c <= 31)
					return (byte)c & 0xff;
				break;
			case 2:
				for (int i = 0; i < shift2Set.length(); i++)
				{
					if (c == shift2Set.charAt(i))
						return (byte)i & 0xff;
				}
				break;
			case 3:
				for (int i = 0; i < shift3Set.length(); i++)
				{
					if (c == shift3Set.charAt(i))
						return (byte)i & 0xff;
				}
				break;
		}
		return -1;
	}

	/** 
	 Locate charset for the given character.
	 
	 @param c 
	 @return number of charset the symbol is in
	*/
	private int findCharSet(int c)
	{
		int charSet = 0;

		// Every value up to 31 goes to shift 1; lookupValue returns such a value unchanged.
		if (c <= 31)
			return 1;

		for (int i = 0; i < shift2Set.length(); i++)
		{
			if (c == shift2Set.charAt(i))
			{
				charSet = 2;
				break;
			}
		}

		if (charSet == 0)
		{
			for (int i = 0; i < shift3Set.length(); i++)
			{
				if (c == shift3Set.charAt(i))
				{
					charSet = 3;
					break;
				}
			}
		}

		return charSet;
	}
}
