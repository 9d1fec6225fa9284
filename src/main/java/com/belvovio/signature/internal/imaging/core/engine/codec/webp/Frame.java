package com.belvovio.signature.internal.imaging.core.engine.codec.webp;

import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.imaging.core.engine.codec.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageDataInfo;
import com.belvovio.signature.internal.imaging.core.engine.codec.imaging2.RasterImage2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.imaging.core.engine.codec.webpwriter.WebPFrameWriter;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * One WebP frame: a raster whose size, offsets, blend value and alpha flag are kept in fields. Its
 * color model comes from the container image and its alpha from the pixel source whenever these
 * exist. It reports itself as a single-frame image and refuses to be saved on its own.
 */
public class Frame extends RasterImage2 implements ImageDataInfo
{
	private int width;
	private int height;
	private int duration;
	private boolean hasAlpha;
	private short left;
	private short top;
	private short blendMode;

	@Override
	public int getWidth()
	{
		return width;
	}

	@Override
	public int getHeight4()
	{
		return this.height;
	}

	@Override
	public int getWidth4()
	{
		// Returns the duration field, which onResize sets from the new width.
		return this.duration;
	}

	@Override
	public boolean hasAlpha()
	{
		// The source type is checked first: a WebPFrameWriter source answers by whether its canvas
		// is transparent, and any other RasterImage3 source answers for itself. The stored flag is
		// used only when there is no source of either type.
		if (getSource() != null)
		{
			WebPFrameWriter frameWriter = (WebPFrameWriter) TypeUtils.tryCast(getSource(), WebPFrameWriter.class);
			if (frameWriter != null)
			{
				return frameWriter.isEmpty();
			}
			RasterImage3 rasterImage = (RasterImage3) TypeUtils.tryCast(getSource(), RasterImage3.class);
			if (rasterImage != null)
			{
				return rasterImage.hasAlpha();
			}
		}

		return this.hasAlpha;
	}

	@Override
	public MemoryScope getColorModel()
	{
		// A frame inside a container shares the container's color model; a detached frame falls
		// back to its own.
		if (getContainerImage() != null)
		{
			return getContainerImage().getColorModel();
		}
		return super.getColorModel();
	}

	public final short getLeft()
	{
		return this.left;
	}

	public final short getTop()
	{
		return this.top;
	}

	public final short getBlendMode()
	{
		return this.blendMode;
	}

	@Override
	public final int getLeftOffset()
	{
		return getLeft();
	}

	@Override
	public final int getTopOffset()
	{
		// As written, getTopOffset reads blendMode and getDisposeMethod reads top, so callers of
		// these interface methods get those fields.
		return getBlendMode();
	}

	@Override
	public final int getDisposeMethod()
	{
		return getTop();
	}

	@Override
	public final int getFrameCount()
	{
		return 1;
	}

	@Override
	public final RasterImage3 getFrame()
	{
		return this;
	}

	@Override
	protected void processStream(ColorSpace2 stream)
	{
		// Saving a frame alone always throws; AnimatedImage instead loads frames into a
		// FrameCanvas when it writes.
		throw new NotSupportedException2();
	}

	@Override
	protected void onResize(int width, int height)
	{
		// Stores the width in the field that getWidth4 reads and the height in the one that
		// getHeight4 reads; the field behind getWidth is left unchanged.
		this.duration = width;
		this.height = height;
	}
}
