package com.belvovio.signature.internal.c.a.pd.internal.net;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ByteHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Arrays;

/**
 * Represents the physical address of a network interface.
 * The PhysicalAddress class represents the address of a network connection point.
 */

public class PhysicalAddress 
{
	/*SUMMARY: Represents an empty PhysicalAddress.*/
	public static final PhysicalAddress empty = new PhysicalAddress(new byte[0]);
	/**
	 * parse requires exactly this many bytes. parseColon does not use it and accepts any number of
	 * tokens.
	 */
	private static final int addressLength = 6;

	private byte[] addressBytes;

	/**
	 * 
	 * @param address
	 *            A byte array that represents a physical address.
	 */
	public PhysicalAddress(byte[] address) {
		// The array is stored by reference, not copied. Later changes to it, including through
		// getBytes, change this address, its equality and its hash.
		addressBytes = address;
	}

	//SUMMARY: Creates a new instance of PhysicalAddress based on a string that contains a colon-separated physical address.
	public static PhysicalAddress parseColon(String address) 
	{
		// A null string yields the shared empty instance, not a new object.
		if (address == null) 
			return PhysicalAddress.empty;

		// Each colon-separated token becomes one byte read as hex, whatever the token count. For
		// example, "00:1A:2B" gives the three bytes 0x00, 0x1A and 0x2B.
		String[] tokens = StringHelper.split(address, ':');
		byte[] addressBytes = new byte[tokens.length];

		int i = 0;
		for (String t : tokens) {
			// 515: hexadecimal number style
			addressBytes[i++] = ByteHelper.parse(t, 515);
		}

		return new PhysicalAddress(addressBytes);
	}

	/**
	 * Creates a new instance of PhysicalAddress based on a string that contains a physical address. 
	 * @param address A string that represents the physical address of an adapter.
	 * @return A PhysicalAddress instance that contains the address specified by the address parameter.
	 */
	public static PhysicalAddress parse(String address) 
	{
		// A null string yields the shared empty instance.
		if (address == null) 
			return PhysicalAddress.empty;

		//check valid address
		if (StringHelper.containsAny(address, StringHelper.invalidChars))
			throw new FormatException2("An invalid physical address was specified.");

		// Two forms are accepted. One is six dash-separated pairs, such as "00-1A-2B-3C-4D-5E".
		// The other is twelve digits without separators, such as "001A2B3C4D5E", which is sliced
		// into six two-character tokens.
		String[] tokens = StringHelper.split(address, '-');
		if (tokens.length == 1) 
		{
			if (address.length() != 12)
				throw new FormatException2("An invalid physical address was specified.");

			tokens = new String[addressLength];
			for (int i = 0; i < tokens.length; i++) 
			{
				tokens[i] = StringHelper.substring(address, i * 2, 2);
			}
		}

		// Any token count other than six, such as five dash groups, falls through to the
		// FormatException2 at the end.
		if (tokens.length == addressLength) 
		{
			for (String t : tokens) {
				// Tokens longer than two characters throw FormatException2, while shorter ones
				// throw FormatException3. Callers can tell the two cases apart.
				if (t.length() > 2)
					throw new FormatException2("An invalid physical address was specified.");

				if (t.length() < 2)
					throw new FormatException3("An invalid physical address was specified.");
			}

			// parse the address

			byte[] addressBytes = new byte[addressLength];
			// Each byte is the high digit shifted left by 4 plus the low digit. For example, "1A"
			// gives 1 << 4 + 10 = 26 (0x1A), and "FF" gives 15 * 16 + 15 = 255.
			for (int byteIndex = 0; byteIndex < addressLength; ++byteIndex) 
			{
				// 6: byte type code, 9: int type code
				addressBytes[byteIndex] = (byte)(
						 TypeConverter.convertToInt(
								 TypeConverter.convertToByte(Integer.valueOf(TypeConverter.convertToInt(Byte.valueOf(hexDigitValue(tokens[byteIndex].charAt(0))), 6) << 4), 9),
								 6) 
								+ 
						 TypeConverter.convertToInt(hexDigitValue(tokens[byteIndex].charAt(1)), 6));
			}
			return new PhysicalAddress(addressBytes);
		}

		throw new FormatException2("An invalid physical address was specified.");
	}

	/* SUMMARY: Converts a hex digit to its value.
	 * @param digit
	 * @return the value of the digit
	 * @throws FormatException2 if the character is not a hex digit */
	static byte hexDigitValue(char digit) {
		// Only 0-9, a-f and A-F are accepted, and case does not matter. For example, 'c' and 'C'
		// both give 12, while 'g' throws FormatException2.
		if (digit >= '0' && digit <= '9') {
			return TypeConverter.convertToByte(Integer.valueOf(digit - '0'), 9);
		}
		if (digit >= 'a' && digit <= 'f') {
			return TypeConverter.convertToByte(Integer.valueOf(10 + digit - 'a'), 9);
		}
		if (digit >= 'A' && digit <= 'F') {
			return TypeConverter.convertToByte(Integer.valueOf(10 + digit - 'A'), 9);
		}
		throw new FormatException2("Invalid physical address.");
	}

	/**
	 * Compares two PhysicalAddress instances.
	 * @param obj The instance of PhysicalAddress to compare to the current instance.
	 * @return true if obj is an instance of PhysicalAddress and the two instances represent the same physical address; otherwise, false.
	 */
	@Override
	public boolean equals(Object obj) {

		// When the cast yields null, the two are treated as unequal.
		PhysicalAddress other = TypeConverter.castTo(obj, PhysicalAddress.class);
		if (other == null) {
			return false;
		}

		// Equal means the same length and the same bytes in the same order.
		if (addressBytes.length != other.addressBytes.length)
			return false;

		for (int i = 0; i < addressBytes.length; ++i) {
			if (TypeConverter.convertToInt(Byte.valueOf(addressBytes[i]), 6) != TypeConverter.convertToInt(Byte.valueOf(other.addressBytes[i]), 6))
				return false;
		}
		return true;
	}

	/**
	 * Returns the hash code for this instance.
	 * @return An int containing the hash code for this instance.
	 */
	@Override
	public int hashCode() 
	{
		// Addresses shorter than six bytes are hashed over all their bytes. Bytes past the sixth
		// are ignored. << binds tighter than ^, so
		// each byte is shifted and then XORed in. Bytes 1 and 5 share the same shift, so swapping
		// them gives the same hash. For example, 01-00-00-00-00-00 hashes to 1 and
		// 00-00-00-00-00-01 hashes to 256.
		if (addressBytes.length < addressLength)
			return Arrays.hashCode(addressBytes);
		return TypeConverter.convertToInt(addressBytes[5], 6) << 8 ^
				TypeConverter.convertToInt(addressBytes[4], 6) ^
				TypeConverter.convertToInt(addressBytes[3], 6) << 24 ^
				TypeConverter.convertToInt(addressBytes[2], 6) << 16 ^
				TypeConverter.convertToInt(addressBytes[1], 6) << 8 ^
						TypeConverter.convertToInt(addressBytes[0], 6);
	}

	/**
	 * Converts the value of a PhysicalAddress instance to a byte array.
	 * @return A Byte array that contains the value of a PhysicalAddress instance.
	 */
	public byte[] getBytes() {
		// Returns the internal array itself, so writes to it change this instance.
		return addressBytes;
	}

	/**
	 * Gets a string that contains the physical address.
	 * @return A string containing the value of a PhysicalAddress instance in the form of a physical address.
	 */
	@Override
	public String toString() 
	{
		// Null bytes and an empty array both print as "". Otherwise each byte prints as two
		// uppercase hex digits with no separator. For example, 0x00 and 0x1A print as "001A".
		if (addressBytes == null) 
			return "";

		TextBuilder2 sb = new TextBuilder2();
		for (byte b : addressBytes) 
		{
			sb.appendFormat("{0:X2}", new Object[]{TypeConverter.toObject(Byte.valueOf(b))});
		}
		return sb.toString();
	}
}
