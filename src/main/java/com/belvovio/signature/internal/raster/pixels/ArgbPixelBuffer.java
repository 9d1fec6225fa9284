package com.belvovio.signature.internal.raster.pixels;

import com.belvovio.signature.internal.c.a.i.IObjectWithBounds;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.Argb32PixelTarget;

/**
* Represents buffer of ARGB pixels.
 */
public class ArgbPixelBuffer implements IObjectWithBounds, IPartialArgb32PixelLoader, IRasterImageArgb32PixelLoader, Argb32PixelTarget
{
	/**
	 * Pixels are stored row by row, one ARGB int each, indexed as (x - left) + (y - top) * width
	 * relative to bounds.
	 */
	private int[] pixels;
	private final Rectangle bounds;

	/**
	 * Creates ArgbPixelBuffer with given bounds.
	 *
	 * @param bounds Bounds.
	 */
	public ArgbPixelBuffer(Rectangle bounds)
	{
		// Clones the bounds so the buffer does not share the caller's rectangle.
		this.bounds = bounds.Clone();
		allocatePixels();
	}

	/**
	 * Creates ArgbPixelBuffer with given width and height.
	 *
	 * @param width Width.
	 * @param height Height.
	 */
	public ArgbPixelBuffer(int width, int height)
	{
		this.bounds = new Rectangle(0, 0, width, height);
		allocatePixels();
	}

	/**
	 * Gets the image size
	 */
		@Override
		public final Size getSize()
	{
		return bounds.getSize();
	}

	/**
	 * Gets the image bounds
	 */
		@Override
		public final Rectangle getBounds()
	{
		// Returns the stored rectangle itself, not a clone.
		return bounds;
	}

	/**
	 * Gets the width.
	 */
		@Override
		public final int getWidth()
	{
		return bounds.getWidth();
	}

	/**
	 * Gets the height.
	 */
		@Override
		public final int getHeight()
	{
		return bounds.getHeight();
	}

	/**
	 *
	 * @param area Source area
	 * @param buffer Destination buffer
	 * @param bufferSourceBounds Destination bounds in source space
	 * @param bufferOffset Offset in target space
	 */
		@Override
		public final void process(Rectangle area, int[] buffer, Point bufferSourceBounds, Point bufferOffset) {
		// The buffer must hold exactly the pixels of the requested area. For example, a 10x4 area
		// needs 40 ints.
		if (buffer.length != area.getWidth() * area.getHeight())
		{
			throw new AdjustmentException("Pixels array length must be equal to the bounds");
		}

		// Only the overlap with this buffer's bounds is copied. Rows are packed from index 0 using
		// the overlap's width as stride.
		Rectangle destArea = Rectangle.intersect(bounds, area);
		PixelUtils.extractArea(this.pixels, this.bounds, buffer, destArea);
	}

	/**
	 * Stores the given ARGB pixels into this buffer.
	 *
	 * @param source Area covered by the given pixels
	 * @param dest  Pixels to store
	 */
		@Override
		public final void saveArgb32Pixels(Rectangle source, int[] dest)
	{
		// Pixels of source that fall outside this buffer's bounds are dropped. dest is read with
		// source's width as row stride.
		PixelUtils.copyPixels(this.pixels, bounds, dest, source);
	}

	private void allocatePixels()
	{
		// A zero width or height gives an empty array. A product above Integer.MAX_VALUE wraps
		// around in int arithmetic.
		this.pixels = new int[this.getWidth() * this.getHeight()];

	}

	/**
	 * Gets a value indicating whether the raw pixel data is available.
	 */
	@Override
	public final boolean isRawDataAvailable()
	{
		return false;
	}

	/**
	 * Gets raw data settings.
	 */
	@Override
	public final RawDataSettings getRawDataSettings()
	{
		return null;
	}

	/**
	 * Loads the rectangular partial raw pixel data of the image.
	 *
	 * @param bounds   The bounds to load.
	 * @param settings The raw pixel data settings.
	 * @param loader   The instance to be used to load the partial raw pixel data.
	 */
	@Override
	public final void loadRawData(Rectangle bounds, RawDataSettings settings, IPartialRawDataLoader loader)
	{
		throw new NotImplementedException();
	}

	/**
	 * Loads the rectangular partial ARGB pixel data of the image.
	 *
	 * @param bounds The bounds to load.
	 * @param loader The instance to be used to load the partial ARGB pixel data.
	 */
	@Override
	public final void loadPartialArgb32Pixels(Rectangle bounds, IPartialArgb32PixelLoader loader)
	{
			// The buffer is sized for the whole requested bounds. The two Point arguments are not
			// read by process in this class.
			int[] buffer = new int[bounds.getWidth() * bounds.getHeight()];
			process(bounds, buffer, new Point(this.bounds.getLeft(), this.bounds.getTop()), new Point(this.bounds.getRight(), this.bounds.getBottom()));
			// The loader receives the filled buffer together with the requested bounds.
			loader.process(bounds, buffer, new Point(bounds.getLeft(), bounds.getTop()), new Point(bounds.getRight(), bounds.getBottom()));
	}
}
