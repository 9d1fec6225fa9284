/*
 * Builds an 8-byte record holding one int in bytes 4 to 7, with bytes 0 to 3 left zero.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.compat.system.ByteConverter;

class IntValueRecord extends BiffRecord2
{
	IntValueRecord(int val)
	{
		this.recordId = 1163;
		this.data = new byte[8];
		System.arraycopy(ByteConverter.getBytes(val), 0, this.data, 4, 4);
	}
}
