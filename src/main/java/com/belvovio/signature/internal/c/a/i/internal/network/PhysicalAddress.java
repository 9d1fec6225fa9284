/*
 * Holds a hardware address as a byte array and converts it to and from text. parse accepts any
 * number of colon-separated hexadecimal groups, while parseDashed accepts exactly six
 * dash-separated pairs or twelve contiguous hex digits and builds each byte from two hexDigitValue
 * results. equals compares the bytes one by one, hashCode mixes them, and toString prints each
 * byte as two hex digits with no separator.
 */
package com.belvovio.signature.internal.c.a.i.internal.network;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.FormatException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.ByteUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.TextBuilder2;

public class PhysicalAddress
{
	/**
	 * Shared zero-length address that both parsers return for null input.
	 */
	public final static PhysicalAddress EMPTY = new PhysicalAddress(new byte[]{});
	/**
	 * Byte count that parseDashed requires and that hashCode mixes by position.
	 */
	private static final int ADDRESS_LENGTH = 6;
	private byte[] addressBytes;

	public PhysicalAddress(final byte[] addressBytes)
	{
		// The array is stored by reference, not copied, so later changes by the caller show up in
		// equals, hashCode and toString.
		this.addressBytes = addressBytes;
	}

	public static PhysicalAddress parse(final String address)
	{
		if (address == null)
			return EMPTY;

		// Any number of groups is accepted; for example "00:1A:2B" yields a three-byte address.
		final String[] split = StringFormatter.split(address, ':');
		byte[] bytes = new byte[split.length];

		int i = 0;
		for (String aSplit : split)
		{
			// 515: hexadecimal number style
			bytes[i++] = ByteUtils.parse(aSplit, 515);
		}

		return new PhysicalAddress(bytes);
	}

	public static PhysicalAddress parseDashed(String addressString)
	{
		if (addressString == null) {
			return EMPTY;
		}
		
		// An empty string is rejected before splitting, whereas null yields EMPTY.
		if (StringFormatter.EMPTY.equals(addressString))
			throw new FormatException("An invalid physical address was specified.");

		String[] addresses = StringFormatter.split(addressString, '-');
		// With no dash, the text must be exactly twelve characters, cut into six pairs; for
		// example "001A2B3C4D5E" becomes 00, 1A, 2B, 3C, 4D, 5E.
		if (addresses.length == 1)
		{
			if (addressString.length() != ADDRESS_LENGTH * 2) {
				throw new FormatException("An invalid physical address was specified.");
			}

			addresses = new String[ADDRESS_LENGTH];
			for (int index = 0; index < addressString.length(); index += 2)
			{
				addresses[index / 2] = StringFormatter.substring(addressString, index, 2);
			}
		}

		// Any other group count, such as five or seven dash-separated groups, falls through to the
		// FormatException at the end.
		if (addresses.length == ADDRESS_LENGTH)
		{
			// Every group is checked before any byte is built: a group longer than two characters
			// throws FormatException and a shorter one IndexOutOfRangeException.
			for (String str : addresses)
			{
				if (str.length() > 2)
					throw new FormatException("An invalid physical address was specified.");
				
				if (str.length() < 2) 
					throw new IndexOutOfRangeException("An invalid physical address was specified.");
			}
			byte[] bytes = new byte[ADDRESS_LENGTH];
			// Each byte is the high digit shifted left four bits plus the low digit; for "1A" that
			// is 1 << 4 = 16 plus 10, giving 26.
			for (int i = 0; i < ADDRESS_LENGTH; i++)
			{
				// type codes: 6 = byte, 9 = int
				bytes[i] = (byte)((TypeHelper.toUnsigned(
						TypeHelper.toByte(TypeHelper.toUnsigned(hexDigitValue(addresses[i].charAt(0)), 6) << 4, 9), 6) +
						TypeHelper.toUnsigned(hexDigitValue(addresses[i].charAt(1)), 6)));
			}
			return new PhysicalAddress(bytes);
		}
		throw new FormatException("An invalid physical address was specified.");
	}

	/**
	 * Maps one hex character in either case to a value from 0 to 15; for 'c' this is 2 + 10 = 12,
	 * and any other character throws FormatException.
	 */
	static byte hexDigitValue(char ch)
	{
		if (ch >= '0' && ch <= '9')
			return TypeHelper.toByte(ch - '0', 9);
		else if (ch >= 'a' && ch <= 'f')
			return TypeHelper.toByte((ch - 'a') + 10, 9);
		else if (ch >= 'A' && ch <= 'F')
			return TypeHelper.toByte((ch - 'A') + 10, 9);

		throw new FormatException("Invalid physical address.");
	}

	@Override
	public boolean equals(Object obj)
	{
		// An argument that TypeHelper.as cannot convert comes back null and compares unequal.
		PhysicalAddress second = TypeHelper.as(obj, PhysicalAddress.class);

		if (second == null)
			return false;

		// Addresses of different lengths never match, even when their common bytes agree.
		if (addressBytes.length != second.addressBytes.length)
			return false;

		for (int i = 0; i < addressBytes.length; i++)
		{
			if (TypeHelper.toUnsigned(addressBytes[i], 6) !=
					TypeHelper.toUnsigned(second.addressBytes[i], 6))
				return false;
		}
		return true;
	}

	/**
	 * Addresses shorter than six bytes hash all their bytes; otherwise only bytes 0 to 5
	 * contribute to the hash.
	 */
	@Override
	public int hashCode()
	{
		if (addressBytes.length < ADDRESS_LENGTH)
			return java.util.Arrays.hashCode(addressBytes);
		// Shift binds tighter than XOR, so byte 3 lands in bits 24 to 31, byte 2 in 16 to 23,
		// bytes 1 and 5 in 8 to 15, and bytes 0 and 4 in 0 to 7; for 00-00-00-00-01-01 the result
		// is 0x100 ^ 0x1 = 257.
		return
				TypeHelper.toUnsigned(addressBytes[5], 6) << 8 ^
				TypeHelper.toUnsigned(addressBytes[4], 6) ^
				TypeHelper.toUnsigned(addressBytes[3], 6) << 24 ^
				TypeHelper.toUnsigned(addressBytes[2], 6) << 16 ^
				TypeHelper.toUnsigned(addressBytes[1], 6) << 8 ^
				TypeHelper.toUnsigned(addressBytes[0], 6);
	}

	public byte[] getBytes()
	{
		// Returns the stored array itself, so writing into it changes this address.
		return addressBytes;
	}

	@Override
	public String toString()
	{
		// A null array, as produced when getHardwareAddress returns null, prints as an empty
		// string.
		if (addressBytes == null)
			return "";

		TextBuilder2 address = new TextBuilder2();
		for (byte b : addressBytes)
		{
			// With X2 and no separator, 00-1A-2B-3C-4D-5E prints as 001A2B3C4D5E, the twelve-digit
			// form that parseDashed reads back.
			address.append("{0:X2}", new Object[]{b});
		}
		
		return address.toString();
	}
}
