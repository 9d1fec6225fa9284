/*
 * A word record with only the default constructor, whose playback passes the stored short to the
 * renderer's setCharExtra.
 */
package com.belvovio.signature.internal.metafile.records5;

import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.graphics.core.internal.exceptions.FormatException2;

public final class SetLayoutRecord extends WordRecordBase
{
	@Override
	public int getRecordType()
	{
		return 0x108;
	}
	
	@Override
	public void play(MetafileRenderer renderer, Metafile metafile, int verbose) throws FormatException2
	{
		// Runs before the inherited play, like the other word records here.
		renderer.setCharExtra(value);
		super.play(renderer, metafile, verbose);
	}
}
