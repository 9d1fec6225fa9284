package com.belvovio.signature.internal.imaging.core.engine.internal.rendering;

import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.raster2.PaletteMapper;
import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.ReadableTarget;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.drawing.callbacks.TileData;

/** 
 Render palette, raw or ARGB pixel data into a sink.
*/
public class PixelRenderer
{
	private final int[] pixels;
	private final TileData palette;
	private final byte[] rawBytes;

	/** 
	 Instantiate renderer to work with Palette and colors data.
	 
	 @param pixels Pixels to work
	 @param palette Palette to work
	*/
	public PixelRenderer(int[] pixels, TileData palette)
	{
		this.pixels = pixels;
		this.palette = palette;

		this.rawBytes = null;
	}

	/** 
	 Instantiate renderer to work with Palette and raw data.
	 
	 @param rawBytes Raw data to work
	 @param palette Palette to work
	*/
	public PixelRenderer(byte[] rawBytes, TileData palette)
	{
		this.pixels = null;
		this.palette = palette;

		this.rawBytes = rawBytes;
	}

	/** 
	 Create new adapter to deal with suboption-free methods.
	 
	 @return Object with limited interface.
	*/
	public final ReadableTarget createAdapter()
	{
		return new RenderAdapter(this);
	}

	/** 
	 Transform palette pixels into argb-stream and write them.
	 
	 @param region Rectangular area to save.
	 @param svAdapter Code to save segments.
	*/
	public final void render(Rect2 region, IntSegmentWriter svAdapter)
	{
		renderPixels(region, svAdapter);
	}

	/** 
	 Write the raw data for the given area.
	 
	 @param region Rectangular area to save.
	 @param pass Ignored parameter.
	 @param svAdapter Code to save segments.
	*/
	public final void renderRaw(Rect2 region, ContextState pass, ResultSink svAdapter)
	{
		// Raw bytes are written from offset 0,0 for the full region size, regardless of the
		// region's origin.
		svAdapter.write(region, rawBytes, new IntPoint(0, 0), new IntPoint(region.getWidth(), region.getHeight()));
	}

	/** 
	 Remap images according the given palette.
	 
	 @param image Full origin color data.
	 @param palette Palette to map colors through.
	*/
	private static void applyPalette(int[] image, TileData palette)
	{
		PaletteMapper mapper = new PaletteMapper(palette);

		// Remaps the whole array in place, not just the requested region.
		for (int i = 0; i < image.length; i++)
		{
			image[i] = palette.getValue(mapper.map(image[i]));
		}
	}

	/** 
	 Apply palette when need and write pixels to output stream.
	 
	 @param region Rectangular area to save.
	 @param svAdapter Code to save segments.
	*/
	private void renderPixels(Rect2 region, IntSegmentWriter svAdapter)
	{
		// No copy is made, so palette mapping changes the array that was passed to the
		// constructor.
		int[] targetBuffer = pixels;

		int width = region.getWidth();
		int height = region.getHeight();

		// With no palette, pixels are written unchanged.
		if (this.palette != null)
		{
			/*
			  Map pixels through the palette.
			*/
			applyPalette(targetBuffer, this.palette);
		}

		// The destination is the region's origin. The extent is the region's width and height.
		svAdapter.write(region.getRegion(), targetBuffer, region.getOrigin().copy(), new IntPoint(width, height));
	}

	/** 
	 Light abstraction of pixel source.
	*/
	private static class RenderAdapter implements ReadableTarget
	{
		private final PixelRenderer owner;

		public RenderAdapter(PixelRenderer source)
		{
			owner = source;
		}

		public final boolean isReady()
		{
			throw new NotImplementedException2();
		}

		public final ContextState getContext()
		{
			throw new NotImplementedException2();
		}

		/**
		 * Forwards only the region part of the rectangle to the owning renderer.
		 */
		public final void apply(Rect2 region, IntSegmentWriter adapter)
		{
			owner.render(region.getRegion(), adapter);
		}

		public final void applyRaw(Rect2 rect, ContextState context, ResultSink adapter)
		{
			owner.renderRaw(rect, context, adapter);
		}
	}
}
