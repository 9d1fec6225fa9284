/*
 * A four-short rectangle record whose playback passes left, top, right and bottom to the
 * renderer's scaleWindowExtent.
 */
package com.belvovio.signature.internal.metafile.records5;

import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.graphics.core.internal.exceptions.FormatException2;

public final class RectRecord extends RectRecordBase 
{
	public RectRecord()
	{
	}
	
	protected RectRecord(short left, short top, short right, short bottom)
	{
		super(left, top, right, bottom);
	}

	@Override
	public int getRecordType()
	{
		return 1040;
	}
	
	@Override
	public void play(MetafileRenderer renderer, Metafile metafile, int verbose) throws FormatException2
	{
		// The fields reach the renderer in their declared order, not the reversed order used in
		// the bytes.
		renderer.scaleWindowExtent(left, top, right, bottom);
		super.play(renderer, metafile, verbose);
	}
}
