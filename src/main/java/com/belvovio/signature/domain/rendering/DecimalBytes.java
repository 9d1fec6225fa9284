package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.internal.c.a.ms.System.Array;
import com.belvovio.signature.internal.c.a.ms.System.BitConverter;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Decimal;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import org.apache.commons.lang3.ArrayUtils;

public class DecimalBytes
{
	/**
	 * Appends the four 32-bit parts from Decimal.getBits in order, four bytes each, giving 16
	 * bytes; fromBytes reads the same layout.
	 */
	public static byte[] toBytes(Decimal decimalValue)
	{
		// Get the bits of the decimal.
		int[] parts = Decimal.getBits(decimalValue.Clone());
		List<Byte> result = new List<Byte>();

		// Loop through the bits:
		for (int x : parts)
		{
			// Add bits to the list
			result.addRange(Array.toGenericList(Array.boxing(BitConverter.getBytesInt32(x))));
		}
		
		Byte[] resultBytes = result.toArray(new Byte[0]);
		// Return the correct value
		return ArrayUtils.toPrimitive(resultBytes);
	}

	public static Decimal fromBytes(byte[] decimalBytes)
	{
		// Init
		Decimal decimalValue = Operators.castToDecimal(0, 9).Clone();

		// Length OK?
		if (decimalBytes.length > (15))
		{
			// Result bits
			int[] bits = new int[4];

			// Loop through the bits
			for (int position = 0; position <= 15; position += 4)
			{
				// Set bits
				bits[position / 4] = BitConverter.toInt32(decimalBytes, position);
			}

			// Get decimal
			decimalValue = new Decimal(bits);
		}

		// Return result value
		return decimalValue;
	}
}
