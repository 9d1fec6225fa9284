/*
 * Wraps an image source and serves rectangle requests by passing them to a processor chosen by the
 * source's type. initSource fixes mode once, at construction. A RasterSource gives mode 2 and a
 * TileCoder run through RegionProcessor2. A PixelRows source gives mode 3 and a PixelPipeline. Any
 * other source gives mode 0 and a TileDecoder that decodes the rectangle as a strip. Each
 * processor receives whatever holder setOutputStream last stored.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.ReadableTarget;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.jpeg.ImageStateBase;
import com.belvovio.signature.internal.c.a.b.internal.jpeg.JpegDecoder;
import com.belvovio.signature.internal.c.a.b.internal.jpeg.PixelRows;
import com.belvovio.signature.internal.c.a.b.internal.jpeg.RasterSource;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.PixelFormat2;
import com.belvovio.signature.internal.raster2.RasterImageHolder;
import com.belvovio.signature.internal.raster2.RegionProcessor2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class TileCoder2 implements ReadableTarget
{

	private FillSettings format;
	private ImageStateBase source;
	private int mode; // 2 - RasterSource, 3 - PixelRows, 0 - any other source.
	private IntPoint modelState = new IntPoint();
	private RasterImageHolder outputStream;

	public TileCoder2(JpegDecoder source, FillSettings format)
	{
		initSource(source, format);
	}

	public TileCoder2(RasterSource source, FillSettings format)
	{
		initSource(source, format);
	}

	public TileCoder2(PixelRows source, FillSettings format)
	{
		initSource(source, format);
	}

	public final IntPoint getModelState()
	{
		return modelState.copy();
	}

	public final void setModelState(IntPoint value)
	{
		modelState = value.copy();
	}

	public final RasterImageHolder getOutputStream()
	{
		return outputStream;
	}

	public final void setOutputStream(RasterImageHolder value)
	{
		outputStream = value;
	}

	public final boolean isReady()
	{
		return source.getChannels() != 5;
	}

	public final ContextState getContext()
	{
		return source.getHeader();
	}

	public final int getMode()
	{
		return mode;
	}

	public final DecoderContext getState()
	{
		return source.getInfo();
	}

	/**
	 * Wraps the segment writer in a PixelConverter and sets up a BGR24 context before calling the
	 * general overload. The context's opacity value is three times the rectangle width, for
	 * example 300 for a width of 100.
	 */
	public void apply(Rect2 rect, IntSegmentWriter segment)
	{
		PixelConverter converter = new PixelConverter(segment);
		ContextState context = new ContextState();
		context.setClipper(PixelFormat2.getBgr24());
		context.setOpacity(rect.getWidth() * 3);
		apply(rect.copy(), context, converter);
	}

	/**
	 * Each branch casts source to the type that set mode, so mode and source must stay in step.
	 * The rectangle is passed on as a copy.
	 */
	public void apply(Rect2 rect, ContextState context, ResultSink sink)
	{
		RasterImageHolder stream = getOutputStream();
		if (mode == 2)
		{
			TileCoder tileCoder = new TileCoder((RasterSource) source, sink, context, stream, format);
			RegionProcessor2.process(rect.copy(), tileCoder);
		}
		else if (mode == 3)
		{
			PixelPipeline pipeline = new PixelPipeline((PixelRows) source, sink, context, stream, format);
			RegionProcessor2.process(rect.copy(), pipeline);
		}
		else
		{
			TileDecoder tileDecoder = new TileDecoder((JpegDecoder) source, sink, context, stream, format);
			tileDecoder.decodeStrip(rect.copy());
		}
	}

	private void initSource(ImageStateBase source, FillSettings format)
	{
		this.source = source;
		this.format = format;
		// RasterSource is tested before PixelRows, so a source of both types takes mode 2.
		if (TypeHelper.isInstance(source, RasterSource.class))
		{
			mode = 2;
		}
		else if (TypeHelper.isInstance(source, PixelRows.class))
		{
			mode = 3;
		}
		else
		{
			mode = 0;
		}
	}

	public ImageStateBase getSource()
	{
		return source;
	}

	public FillSettings getFormat()
	{
		return format;
	}

}
