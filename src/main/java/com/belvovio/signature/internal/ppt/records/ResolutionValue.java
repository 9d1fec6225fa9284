/*
 * Converts a packed 32-bit value into a float. It gets the value's bytes from
 * ByteConverter.getBytes and uses bytes 0 and 1 for a 16-bit fraction field and bytes 2 and 3 for
 * a signed 16-bit integer part. The result is fixed at construction.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.ms.System.ByteConverter;
import com.belvovio.signature.internal.util2.TypeHelper;

/// <summary>
/// Fixed-point value built from an integer part and a 16-bit fraction.
/// </summary>
public class ResolutionValue
{


	private final float resolution;
	private final short integerPart;
	private final int fractionBits;

	public ResolutionValue(long value)
	{
		byte[] convertValue = ByteConverter.getBytes(value);
		// Byte 1 supplies the high half and byte 0 the low half of the fraction field.
		this.fractionBits = TypeHelper.withVersion((TypeHelper.unsignedByte(convertValue[1], 6) << 8) + TypeHelper.unsignedByte(convertValue[0], 6), 9);
		// Bytes 3 and 2 form the integer part in the same way, narrowed to 16 bits.
		this.integerPart = TypeHelper.castToInt16((TypeHelper.unsignedByte(convertValue[3], 6) << 8) + TypeHelper.unsignedByte(convertValue[2], 6), 9);
		// The fraction contributes a share of 65536 that is added to the integer part.
		this.resolution = this.integerPart + TypeHelper.toFraction(this.fractionBits, 8) / 65536.0F;
	}

	public float getResolution()
	{
		return resolution;
	}


}
