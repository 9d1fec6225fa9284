/*
 * Base for records with no payload: parsing reads nothing, the payload size is zero, and
 * serializing writes nothing and returns the given offset unchanged.
 */
package com.belvovio.signature.internal.binary.records2;

import com.belvovio.signature.internal.shared.lib.core.internal.errors.FormatException2;

import java.io.IOException;

public abstract class EmptyRecord extends RecordBase
{
	@Override
	public void writeBytes(byte[] buffer, int offset, int length) throws FormatException2,IOException
	{
	}


	@Override
	public int getRecordSize()
	{
		return 0;
	}


	@Override
	public int writeRecordSize(byte[] buffer, int offset)
	{
		return offset;
	}
}
