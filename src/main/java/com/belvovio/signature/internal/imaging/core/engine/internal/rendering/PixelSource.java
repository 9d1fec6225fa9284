package com.belvovio.signature.internal.imaging.core.engine.internal.rendering;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.ChainedProcessor;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.raster2.LongRegionProcessor;
import com.belvovio.signature.internal.raster2.ManagedStream;
import com.belvovio.signature.internal.raster2.PixelWriterAdapter;
import com.belvovio.signature.internal.raster2.RasterImageBase;
import com.belvovio.signature.internal.raster2.RegionProcessor2;
import com.belvovio.signature.internal.drawing.callbacks.CompositeTarget;
import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.LongSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.drawing.callbacks.TileData;

/** 
 Create image by processing pixels and saving them.
*/
public class PixelSource extends ManagedStream implements CompositeTarget
{
	private int[] pixelsArgb;

	public final TileData getTile()
	{
		return palette;
	}
	public final void setTile(TileData value)
	{
		palette = value;
	}

	private RasterImageBase colorSpace;
	private TileData palette;

	/** 
	 Instantiate including palette info.
	 
	*/
	public PixelSource(TileData palette)
	{
		setTile(palette);
	}

	/** 
	 Whether raw data has been set.
	 
	*/
	public final boolean isReady()
	{
		// Reflects only raw data. Pixels given through storePixels do not make this true.
		return rawData != null;
	}

	/** 
	 Not supported.
	 
	*/
	public final ContextState getContext()
	{
		throw new NotImplementedException2();
	}

	/**
	 Not supported.
	 */
	public boolean supportsDirectSave()
	{
		throw new NotImplementedException2();
	}

	private byte[] rawData = null;

	/** 
	 Write the raw data to the sink.
	 
	 @param region Save only this area of source data.
	 @param phase Context passed to the renderer.
	 @param result Write data from real object to sink.
	*/
	public final void applyRaw(Rect2 region, ContextState phase, ResultSink result)
	{
		// setRawData must run first, or this throws.
		if (rawData == null)
		{
			throw new InvalidOperationException2("Method saveRawData must be called before this method to initialize pixels");
		}

		(new PixelRenderer(rawData, getTile())).renderRaw(region, phase, result);
	}

	/**
	 * Returns this so calls can be chained. If this is never called, colorSpace stays null when
	 * passed to the processors in apply.
	 */
	public final CompositeTarget withColorSpace(RasterImageBase space)
	{
		colorSpace = space;
		return this;
	}

	/** 
	 Enable saving with palette processing.
	 
	 @param region Save only this area of source data.
	 @param adapter Write data from real object to sink.
	*/
	public final void apply(Rect2 region, IntSegmentWriter adapter)
	{
		// storePixels must run first. Note that rendering with a palette overwrites that same
		// array in place.
		if (pixelsArgb == null)
		{
			throw new InvalidOperationException2("Method saveArgb32Pixels must be called before this method to initialize pixels");
		}

		PixelRenderer renderer = new PixelRenderer(pixelsArgb, getTile());

		// Writers that also accept long segments get the long-region processor. All others are
		// wrapped in a ChainedProcessor.
		LongSegmentWriter longAdapter = TypeHelper.asType(adapter, LongSegmentWriter.class);

		IntSegmentWriter extension = (longAdapter == null) ? new ChainedProcessor(colorSpace, adapter) : new LongRegionProcessor(colorSpace, longAdapter);

		try
		{
			RegionProcessor2.process(region.getRegion(), new PixelWriterAdapter(renderer.createAdapter(), extension));
		}
		finally
		{
			// The processor is released even when region processing throws.
			if (TypeHelper.isType(extension, Releasable.class))
			{
				Releasable releasable = (Releasable) extension;
				releasable.release();
			}
		}
	}

	/** 
	 Store pixels in array.
	 
	 @param region Ignored parameter.
	 @param target Pixels to keep for later saving.
	*/
	public final void storePixels(Rect2 region, int[] target)
	{
		// The array reference is kept, not copied, so the caller's array receives the
		// palette-mapped colors after apply.
		this.pixelsArgb = target;
	}

	/** 
	 Not supported.
	*/
	public void release3()
	{
		throw new NotImplementedException2();
	}

	protected void writeData(AsyncStream stream)
	{
		throw new NotImplementedException2();
	}

	public void setRawData(byte[] value)
	{
		rawData = value;
	}
}
