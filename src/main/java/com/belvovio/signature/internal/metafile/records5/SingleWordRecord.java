/*
 * A word record whose playback passes the stored short to the renderer's setBackgroundMode before
 * the inherited play.
 */
package com.belvovio.signature.internal.metafile.records5;

import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.graphics.core.internal.exceptions.FormatException2;

public final class SingleWordRecord extends WordRecordBase
{
	public SingleWordRecord()
	{
	}
	
	public SingleWordRecord(short data)
	{
		// Sets the inherited field directly, since WordRecordBase declares no constructor that
		// takes a value.
		this.value = data;
	}
	
	@Override
	public int getRecordType()
	{
		return 0x102;
	}
	
	@Override
	public void play(MetafileRenderer renderer, Metafile metafile, int verbose) throws FormatException2
	{
		renderer.setBackgroundMode(value);
		super.play(renderer, metafile, verbose);
	}
}
