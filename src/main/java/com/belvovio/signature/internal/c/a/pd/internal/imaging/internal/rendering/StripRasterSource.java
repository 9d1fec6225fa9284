/*
 * Base for raster readers over a TIFF frame. It holds the source reader, the data offset and the
 * frame tags, and takes its memory manager from the frame's context, which callers may replace.
 * Subclasses supply readRegion and the bytes per pixel, and the class derives row and region sizes
 * from that value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RasterRegionReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3.TiffStripFrameTags;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;

public abstract class StripRasterSource extends DisposableObject2
	implements RasterRegionReader
{

	protected final StreamReader2 stream;
	protected final long dataOffset;
	protected final TiffStripFrameTags frameTags;
	/**
	 * Starts as the frame context's manager; setMemoryManager may swap it.
	 */
	private MemoryManager memoryManager;

	protected StripRasterSource(StreamReader2 source, long dataOffset, TiffStripFrameTags frameTags)
	{
		this.stream = source;
		this.dataOffset = dataOffset;
		this.frameTags = frameTags;
		this.memoryManager = frameTags.getContext().getMemoryManager();
	}

	@Override
	public final MemoryManager getMemoryManager()
	{
		return memoryManager;
	}

	@Override
	public final void setMemoryManager(MemoryManager value)
	{
		memoryManager = value;
	}

	@Override
	public abstract void readRegion(Rectangle2 rectangle2);

	@Override
	public abstract long getBytesPerPixel();

	@Override
	public final long getRegionBytes(Rectangle2 sourceFragment)
	{
		// Region bytes are height times row bytes: a 100x50 region at 4 bytes per pixel is 50 *
		// 400 = 20000.
		return sourceFragment.getHeight() * getRowBytes(sourceFragment);
	}

	@Override
	public final long getRowBytes(Rectangle2 sourceFragment)
	{
		// getBytesPerPixel returns long, so the product is computed in long rather than int.
		return sourceFragment.getWidth() * getBytesPerPixel();
	}
}
