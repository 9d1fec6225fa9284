/*
 * Record type 34 reads one integer and, when processed, passes it unchanged to the renderer's
 * clip-region setter.
 */
package com.belvovio.signature.internal.records4;

import java.io.IOException;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public final class IntValueRecord34Handler  extends RecordBase
{
	/**
	 * Holds the value between readFrom and processRecord, so readFrom must run first. Otherwise
	 * the default 0 is what reaches the renderer.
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
		return 34;
	}

	@Override
    protected void processRecord(EmfRenderer renderer, Metafile metafile, int flags) throws ChainedException
	{
		renderer.setClipRegion(this.value);
	}


}
