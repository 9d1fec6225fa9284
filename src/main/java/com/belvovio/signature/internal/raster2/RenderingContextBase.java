/*
 * Base for raster images whose pixels are written through a pixel source. writeRegionRaw picks one
 * of two paths. If the pixel source is a ContextApplier, pixels go straight into it. Otherwise,
 * pixels are written into a new PixelSource target built from the owner. renderSegment then
 * installs that target as the pixel source and has the subclass fill its rows through fillRange.
 * Changes of owner are passed on to a pixel source that holds a tile.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.drawing.callbacks.CompositeTarget;
import com.belvovio.signature.internal.drawing.callbacks.ContextApplier;
import com.belvovio.signature.internal.drawing.callbacks.ReadableTarget;
import com.belvovio.signature.internal.drawing.callbacks.TileData;
import com.belvovio.signature.internal.drawing.callbacks.TileHolder;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.imaging.core.engine.internal.quantizer.PaletteAdjuster;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.imaging.core.engine.internal.rendering.PixelSource;

abstract public class RenderingContextBase extends RasterImageBase
{
	protected RenderingContextBase()
	{
		super();
	}

	protected RenderingContextBase(TileData owner)
	{
		super(owner);
	}

	private static int flushCounter;
	private static int clipBounds;

	protected abstract void fillRange(int y1, int y2);

	protected void onReset()
	{
	}

	@Override
	public final boolean supportsDirectSave()
	{
		// Uses the same ContextApplier test that makes writeRegionRaw take its direct path.
		return TypeHelper.is(getPixelSource(), ContextApplier.class);
	}

	@Override
	public final void release3()
	{
		synchronized (syncRoot)
		{
			try
			{
				beginUpdate(true);
				disposeHolder();
			}
			finally
			{
				// Runs in finally, so every beginUpdate is matched even if the release step
				// throws.
				endUpdate(true);
			}
		}
	}

	@Override
	public final void writeRegionRaw(Rect2 rectangle, int[] pixels)
	{
		if (!TypeHelper.is(getPixelSource(), ContextApplier.class))
		{
			// The palette is adjusted only when the write covers the whole image bounds and the
			// hierarchy is dirty. This happens before the pixels are written.
			if (Rect2.areEqual(rectangle, getBounds()) && isDirtyInHierarchy())
			{
				applyPalette(PaletteAdjuster.adjustPalette(pixels, rectangle.copy(), 8));
			}

			// On the direct path below, a null pixel array is skipped and nothing is written.
			writeRegionSynchronized(rectangle.copy(), pixels);
		}
		else if (pixels != null)
		{
			((ContextApplier)getPixelSource()).apply(rectangle.copy(), pixels);
		}
	}

	private void writeRegionSynchronized(Rect2 rectangle, int[] pixels)
	{
		CompositeTarget writableTarget = null;
		try
		{
			writableTarget = new PixelSource(getOwner());
			writableTarget = ((PixelSource)writableTarget).withColorSpace(this);
			if (Rect2.areEqual(rectangle, getBounds()))
			{
				writableTarget.apply(rectangle.copy(), pixels);
			}
			else
			{
				writeToTarget(writableTarget, rectangle.copy(), pixels);
			}
			// On success, the new target becomes the pixel source, which is why only the failure
			// path releases it.
			renderSegment(writableTarget, getWidth(), getHeight());
		}
		catch (RuntimeException e)
		{
			// The temporary target is only released when writing fails
			if (TypeHelper.is(writableTarget, Releasable.class))
			{
				((Releasable)writableTarget).release();
			}
			throw e;
		}
	}

	@Override
	protected void onOwnerChanged(TileData oldValue, TileData newValue)
	{
		TileHolder tileHolder = (TileHolder)TypeHelper.as(getPixelSource(), TileHolder.class);
		if (tileHolder != null)
		{
			// Hands the new owner to the pixel source before the base class reacts to the change.
			tileHolder.setTile(newValue);
		}
		super.onOwnerChanged(oldValue, newValue);
	}

	private void disposeHolder()
	{
	}

	private void renderSegment(ReadableTarget source, int y, int strips)
	{
		try
		{
			setPixelSourceDirect(source);
			if (source != null)
			{
				fillRange(y, strips);
			}
			onReset();
		}
		finally
		{
			// Runs in finally, so the busy flag is set even when fillRange or onReset throws.
			setBusy(true);
		}
	}

	private void writeToTarget(ContextApplier os, Rect2 rectangle, int[] pixels)
	{
		os.apply(rectangle.copy(), pixels);
	}

	private void clearHolder()
	{
		double horizontalResolution = getHorizontalResolution();
		double verticalResolution = getVerticalResolution();
		if (horizontalResolution != verticalResolution)
		{
			setHorizontalResolution(verticalResolution);
			setVerticalResolution(horizontalResolution);
		}
	}
}
