/*
 * Record type 57 reads one integer and, when processed, passes it to the renderer's setMode.
 */
package com.belvovio.signature.internal.records4;

import java.io.IOException;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public final class IntValueRecord57 extends RecordBase
{
	/**
	 * Zero until readFrom runs. processRecord forwards whatever is stored without a range check,
	 * so an unexpected mode number reaches the renderer as is.
	 */
	int value;

	@Override
	public void readFrom(byte[] buffer, int index, int length) throws ChainedException, IOException
	{
		value = ByteReader.readInt(buffer, index);
	}
	
	@Override
	public int getType()
	{
		return 57;
	}

	@Override
    protected void processRecord(EmfRenderer renderer, Metafile metafile, int flags) throws ChainedException
	{
		renderer.setMode(value);
	}
}
