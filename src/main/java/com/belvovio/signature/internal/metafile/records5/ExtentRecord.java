/*
 * A Dimension record whose playback sets the renderer's window extent and which, unlike
 * DimensionRecord, exposes its size through getSize.
 */
package com.belvovio.signature.internal.metafile.records5;

import java.awt.Dimension;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.graphics.core.internal.exceptions.FormatException2;

public final class ExtentRecord extends DimensionRecordBase
{
	public ExtentRecord()
	{
	}
	
	public ExtentRecord(int width, int height)
	{
		size = new Dimension(width, height);
	}
	
	@Override
	public int getRecordType()
	{
		return 0x20c;
	}
	
	@Override
	public void play(MetafileRenderer renderer, Metafile metafile, int verbose) throws FormatException2
	{
		renderer.setWindowExtentSize(size);
		super.play(renderer, metafile, verbose);
	}
	
	public Dimension getSize()
	{
		// Returns the stored Dimension itself, so changes to it alter what play and
		// writeRecordSize use.
		return size;
	}
}
