/*
 * Record type 31 stores four integers via FourIntRecord and adds no processing.
 */
package com.belvovio.signature.internal.records4;

public final class RecordType31 extends FourIntRecord
{
	@Override
	public int getType()
	{
		return 31;
	}
}
