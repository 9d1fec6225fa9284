/*
 * A width and height record with the reversed layout of DimensionRecordBase, whose playback sets
 * the renderer's viewport extent.
 */
package com.belvovio.signature.internal.metafile.records5;

import java.awt.Dimension;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.graphics.core.internal.exceptions.FormatException2;

public final class DimensionRecord extends DimensionRecordBase
{
	public DimensionRecord()
	{
	}
	
	public DimensionRecord(int width, int height)
	{
		// The arguments come in width, height order even though the stored bytes put the height
		// first.
		size = new Dimension(width, height);
	}
	
	@Override
	public int getRecordType()
	{
		return 0x20e;
	}
	
	@Override
	public void play(MetafileRenderer renderer, Metafile metafile, int verbose) throws FormatException2
	{
		renderer.setViewportExtentSize(size);
		super.play(renderer, metafile, verbose);
	}
}
