/*
 * Carries the same RectangleRecord payload as ArcRecord under a different type code, and playback
 * gives the bounds to setWindowOrigin.
 */
package com.belvovio.signature.internal.metafile.records5;

import com.belvovio.signature.internal.metafile.records4.RectangleRecord;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.graphics.core.internal.exceptions.FormatException2;

public final class TextRecord extends RectangleRecord
{
	@Override
	public int getRecordType()
	{
		return 0x416;
	}
	
	@Override
	public void play(MetafileRenderer renderer, Metafile metafile, int verbose) throws FormatException2
	{
		// Mode 1 here, against 4 in ArcRecord, is the only playback difference between the two.
		renderer.setWindowOrigin(bounds, 1);
		super.play(renderer, metafile, verbose);
	}
}
