/*
 * Record type 23 hands its payload to a HeaderReader and keeps that reader in the header field.
 */
package com.belvovio.signature.internal.records4;

import java.io.IOException;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.header.HeaderReader;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;

public final class HeaderRecord23 extends RecordBase
{
	HeaderReader header;

	@Override
	public void readFrom(byte[] buffer, int index, int length) throws ChainedException, IOException
	{
		// A new reader is created on each call, so reading the record again replaces the previous
		// header rather than merging into it.
		header = new HeaderReader();
		index += header.readHeader(buffer, index);
	}

	@Override
	public int getType()
	{
		return 23;
	}
}
