/*
 * A record with no payload, inherited from EmptyRecord, whose playback tells the renderer that the
 * metafile has ended.
 */
package com.belvovio.signature.internal.metafile.records5;

import com.belvovio.signature.internal.metafile.records4.EmptyRecord;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.graphics.core.internal.exceptions.FormatException2;

public final class EndRecord extends EmptyRecord
{
	@Override
	public int getRecordType()
	{
		return 0x1e;
	}
	
	@Override
	public void play(MetafileRenderer renderer, Metafile metafile, int verbose) throws FormatException2
	{
		// Signals the end before the inherited play runs.
		renderer.endOfMetafile();
		super.play(renderer, metafile, verbose);
	}
}
