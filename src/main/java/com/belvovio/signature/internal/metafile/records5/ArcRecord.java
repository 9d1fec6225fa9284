/*
 * Reuses RectangleRecord's rectangle payload under its own type code, and playback hands the
 * bounds to the renderer's setWindowOrigin.
 */
package com.belvovio.signature.internal.metafile.records5;

import com.belvovio.signature.internal.metafile.records4.RectangleRecord;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.graphics.core.internal.exceptions.FormatException2;

public final class ArcRecord extends RectangleRecord
{
	@Override
	public int getRecordType()
	{
		return 0x415;
	}
	
	@Override
	public void play(MetafileRenderer renderer, Metafile metafile, int verbose) throws FormatException2
	{
		// Mode 4 is what sets this apart from TextRecord, which makes the same call with mode 1,
		// and it runs before the inherited play.
		renderer.setWindowOrigin(bounds, 4);
		super.play(renderer, metafile, verbose);
	}
}
