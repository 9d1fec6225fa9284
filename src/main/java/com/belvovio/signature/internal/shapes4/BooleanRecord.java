/*
 * Builds a one-byte record with id 22, holding 1 for true and 0 otherwise.
 */
package com.belvovio.signature.internal.shapes4;

class BooleanRecord extends BiffRecord2
{
	BooleanRecord(Object value)
	{
		this.recordId = 22;
		this.data = new byte[1];
		boolean vl = (Boolean)value;

		if (vl)
		{
			this.data[0] = 1;
		}
	}
}
