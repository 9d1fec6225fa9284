/*
 * A two-byte word record, stored and read by WordRecordBase, whose playback passes the value to
 * the renderer's setPolyFillMode.
 */
package com.belvovio.signature.internal.metafile.records5;

import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.graphics.core.internal.exceptions.FormatException2;

public final class CountRecord extends WordRecordBase
{
	public CountRecord()
	{
	}
	
	public CountRecord(short data)
	{
		this.value = data;
	}
	
	@Override
	public int getRecordType()
	{
		return 0x106;
	}
	
	@Override
	public void play(MetafileRenderer renderer, Metafile metafile, int verbose) throws FormatException2
	{
		// The default constructor leaves the short at 0 until writeBytes reads it.
		renderer.setPolyFillMode(value);
		super.play(renderer, metafile, verbose);
	}
}
