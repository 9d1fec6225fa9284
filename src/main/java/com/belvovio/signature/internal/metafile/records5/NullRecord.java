/*
 * A payload-free EmptyRecord that only adds a type code.
 */
package com.belvovio.signature.internal.metafile.records5;

import com.belvovio.signature.internal.metafile.records4.EmptyRecord;

public final class NullRecord extends EmptyRecord
{
	@Override
	public int getRecordType()
	{
		return 0x35;
	}
}
