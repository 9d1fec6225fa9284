/*
 * Holds an ordered list of frames and writes them out as a WebP RIFF stream. processStream fills a
 * WebPOptions2 from the export settings and the canvas size, and lets RiffWriter write the header.
 * It then encodes each frame through a FrameCanvas and calls finish to patch the RIFF size. Each
 * canvas is seeded with the surface left by the canvas before it, so frames are drawn over the
 * previous result. That surface is passed along rather than freed, and it is closed once after the
 * loop. Owner-based batch export is refused.
 */
package com.belvovio.signature.internal.imaging.core.engine.codec.webp;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.buffer.IntRegionBuffer;
import com.belvovio.signature.internal.imaging.core.engine.codec.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.CompositeImage;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ElementContainer;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ReadableItemSet;
import com.belvovio.signature.internal.imaging.core.engine.codec.render.FrameCanvas;
import com.belvovio.signature.internal.tiff3.LayerInfo;
import com.belvovio.signature.internal.imaging.core.engine.codec.webpwriter.RiffWriter;
import com.belvovio.signature.internal.imaging.core.engine.codec.webpwriter.WebPOptions2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;

import java.util.Iterator;

public final class AnimatedImage extends CompositeImage implements ReadableItemSet
{
	/**
	 * processStream writes frames in this list's order, and getChildren returns them in the same
	 * order.
	 */
	private ItemList2<Frame> frames;
	private Frame currentFrame;
	private LayerInfo exportOptions;

	@Override
	public Image2[] getChildren()
	{
		return frames.toArray(new Frame[0]);
	}

	@Override
	public int getCount()
	{
		return frames.size();
	}

	@Override
	@Deprecated
	public Image2 getParent()
	{
		return currentFrame;
	}

	@Override
	public long getMaxSize()
	{
		return 2048L;
	}

	@Override
	public boolean hasAlpha()
	{
		return super.hasAlpha();
	}

	@Override
	public ElementContainer getOwner()
	{
		return null;
	}

	@Override
	public void resize(int newWidth, int newHeight, int resizeType)
	{
		super.resize(newWidth, newHeight, resizeType);
	}

	@Override
	public void rotateFlip(int rotateFlipType)
	{
		super.rotateFlip(rotateFlipType);
	}

	@Override
	public void rotate(float angle)
	{
		super.rotate(angle);
	}

	@Override
	public void setOwner(ElementContainer owner)
	{
		throw new NotSupportedException3("WebPImage does not support batch export mode.");
	}

	@Override
	protected boolean isFrameValid(int index)
	{
		return true;
	}

	@Override
	protected void processStream(ColorSpace2 stream)
	{
		WebPOptions2 webPOptions = new WebPOptions2();
		webPOptions.setAlpha(exportOptions.isEnabled());
		webPOptions.setWidth(getWidth4());
		webPOptions.setHeight(getHeight4());
		// More than one frame turns on the loop and duration fields below and the animated header
		// path in RiffWriter.writeHeader.
		webPOptions.setAnimated(getCount() > 1);
		webPOptions.setQuality(exportOptions.getOpacity());
		webPOptions.setMetadataLength(exportOptions.getFlags());
		webPOptions.setMetadata(exportOptions.getData());
		webPOptions.setLossless(exportOptions.getFlags() > 0);

		// RiffWriter.writeHeader picks this same value for these cases, so lossless or animated
		// output always uses the extended container.
		if (webPOptions.isLossless() || webPOptions.isAnimated())
		{
			webPOptions.setFrameCount(1448097880);
		}

		if (webPOptions.isAnimated())
		{
			webPOptions.setLoopCount((int) exportOptions.getTimestamp());
			webPOptions.setDuration((short) exportOptions.getDepth2());
		}
		RiffWriter riffWriter = new RiffWriter(stream, webPOptions, getColorModel());
		riffWriter.writeHeader();
		// Holds the composed surface of the last written frame; it is null before the first frame,
		// so the first canvas starts without a base.
		IntRegionBuffer prevSurface = null;

		Iterator<? extends Frame> iterator = frames.getIterator();
		try
		{
			while (iterator.hasNext())
			{
				Frame curFrame = iterator.next();
				if (curFrame == null)
				{
					// Null entries are skipped without ending the loop or resetting prevSurface,
					// so the next frame still builds on the last real one.
					continue;
				}

				FrameCanvas image = new FrameCanvas(getColorModel());
				try
				{
					image.setSurface(prevSurface);
					image.load(curFrame, false);

					// Write the frame to the stream
					riffWriter.writeFrames(image);
					prevSurface = image.getSurface();
					// Detaching the surface before dispose keeps it out of the canvas being
					// disposed; prevSurface now owns it, and it is closed in the finally block
					// below.
					image.setSurface(null);
				}
				finally
				{
					image.dispose();
				}
			}
		}
		finally
		{
			// Runs even when encoding throws: it disposes the iterator if it is Disposable and
			// closes the last kept surface.
			if (TypeUtils.isInstance(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}

			if (prevSurface != null)
			{
				prevSurface.close();
			}
		}
		// Reached only when every frame was written without an exception; only then is the
		// provisional RIFF size replaced.
		riffWriter.finish();
	}

	@Override
	protected void onResize(int width, int height)
	{

	}

	@Override
	protected void releaseManagedResources()
	{
		super.releaseManagedResources();
		// Empties the frame list after the base class has released its resources.
		frames.clear();
	}
}
