package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.system.ByteConverter;

/**
 * Contains double precision floating-point value.
 * 
 */
class DoubleValueObject extends BiffRecord2
{
	/**
	 * Initializes a new instance of the {@link DoubleValueObject} class.
	 * @param value Double precision value
	 */
	DoubleValueObject(Object value)
	{
		// Record 0x0015 holds the 8 bytes ByteConverter produces for the value. A non-Double
		// argument throws ClassCastException.
		recordId = 0x0015;
		data = new byte[8];
		System.arraycopy(ByteConverter.getBytes((Double) value), 0, data,
				0, 8);
	}
}
