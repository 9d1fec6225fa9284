/*
 * Record type 16 stores a single integer read from the start of its payload and defines no
 * processRecord of its own.
 */
package com.belvovio.signature.internal.records4;

import java.io.IOException;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;

public final class IntValueRecord16 extends RecordBase
{
	int value;

	@Override
	public void readFrom(byte[] buffer, int start, int length) throws ChainedException, IOException
	{
		// The length argument is not checked here.
		value = ByteReader.readInt(buffer, start);
	}

	@Override
	public int getType()
	{
		return 16;
	}
}
