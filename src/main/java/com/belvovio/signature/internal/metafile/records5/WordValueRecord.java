/*
 * A word record whose playback passes the stored short to the renderer's setMapMode.
 */
package com.belvovio.signature.internal.metafile.records5;

import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.graphics.core.internal.exceptions.FormatException2;

public final class WordValueRecord extends WordRecordBase
{
	public WordValueRecord()
	{
	}
	
	public WordValueRecord(short value)
	{
		this.value = value;
	}
	
	@Override
	public int getRecordType()
	{
		return 0x103;
	}
	
	@Override
	public void play(MetafileRenderer renderer, Metafile metafile, int verbose) throws FormatException2
	{
		// The default constructor leaves the short at 0 until writeBytes reads it.
		renderer.setMapMode(value);
		super.play(renderer, metafile, verbose);
	}
}
