package com.belvovio.signature.internal.raster.pixels;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.Argb32PixelTarget;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
* Represents a raster image with 32 bits per pixel and the ARGB data format.
 */
@Deprecated
public final class Argb32RasterImage extends RasterImage implements IPartialArgb32PixelLoader, IRasterImageArgb32PixelLoader, Argb32PixelTarget
{
	/**
	 * Row-major ARGB ints, width * height long, indexed relative to getBounds(). The field is
	 * public, so callers can read and replace the array directly.
	 */
	public int[] pixels;
	private final int width;
	private final int height;

	/**
	 * Initializes a new instance of the {@link Argb32RasterImage} class with given size.
	 *
	 * @param size The size.
	 */
	public Argb32RasterImage(Rectangle size)
	{
		// Only the rectangle's width and height are used; its position is ignored.
		this(size.getWidth(), size.getHeight());
	}

	/**
	 * Initializes a new instance of the {@link Argb32RasterImage} class with image data and given size.
	 *
	 * @param src The source.
	 * @param size The size.
	 */
	public Argb32RasterImage(RasterImage src, Rectangle size)
	{
		this(size.getWidth(), size.getHeight());
		// copyFrom takes only the palette and the load context from src. The pixel array stays
		// zero-filled.
		this.copyFrom(src);
	}

	/**
	 * Initializes a new instance of the {@link Argb32RasterImage} class with image data and given size.
	 *
	 * @param src The source.
	 * @param width The width.
	 * @param height The height.
	 */
	public Argb32RasterImage(RasterImage src, int width, int height)
	{
		this(width, height);
		this.copyFrom(src);
	}

	/**
	 * Create {@link Argb32RasterImage} with given size.
	 *
	 * @param width The width.
	 * @param height The height.
	 */
	public Argb32RasterImage(int width, int height)
	{
		this.width = width;
		this.height = height;
		allocatePixels();
	}

	/**
	 * Gets the bits per pixel.
	 */
	@Override
	public int getBitsPerPixel()
	{
		// Always 32, because each pixel is one packed ARGB int.
		return 32;
	}

	/**
	 * Gets the width.
	 */
	@Override
	public int getWidth()
	{
			return this.width;
	}

			/**
	 * Rotates and/or flips the raster image.
	 *
	 * @param rotateFlipType The rotate flip type.
	 */
	@Override
	public void rotateFlip(int rotateFlipType)
	{
		throw new NotImplementedException();
	}

	/**
	 * Gets the height.
	 */
	@Override
	public int getHeight()
	{
			return this.height;
	}

	/**
	 *
	 * @param area Source area
	 * @param buffer Destination buffer
	 * @param bufferSourceBounds Destination bounds in source space
	 * @param bufferOffset Offset in target space
	 */
	@Override
	public void process(Rectangle area, int[] buffer, Point bufferSourceBounds, Point bufferOffset)
	{
		// The buffer must hold exactly area width * height pixels, or the call throws before
		// anything is copied.
		if (buffer.length != area.getWidth() * area.getHeight())
		{
			throw new AdjustmentException("Pixels array length must be equal to the bounds");
		}

		Rectangle bounds = getBounds();
		// Only the part of area inside the image is extracted. It is packed from index 0 with the
		// overlap's width.
		Rectangle destArea = Rectangle.intersect(bounds, area);
		PixelUtils.extractArea(this.pixels, bounds, buffer, destArea);
	}

	/**
	 * Loads the rectangular partial ARGB pixel data of the image.
	 *
	 * @param bounds The bounds to load.
	 * @param loader The instance to be used to load the partial ARGB pixel data.
	 */
	@Override
	public void loadPartialArgb32Pixels(Rectangle bounds, IPartialArgb32PixelLoader loader)
	{
			// The buffer is sized for the full requested bounds. Pixels outside the image's bounds
			// are not written and stay 0.
			int[] buffer = new int[bounds.getWidth() * bounds.getHeight()];
			Rectangle currentBounds = getBounds();
			process(bounds, buffer, new Point(currentBounds.getLeft(), currentBounds.getTop()), new Point(currentBounds.getRight(), currentBounds.getBottom()));
			loader.process(bounds, buffer, new Point(bounds.getLeft(), bounds.getTop()), new Point(bounds.getRight(), bounds.getBottom()));
	}

	/**
	 * Stores the given ARGB pixels into the image's pixel data.
	 *
	 * @param rectangle Area covered by the given pixels
	 * @param argb32Pixels Pixels to store
	 */
		@Override
		protected void saveArgb32Rectangle(Rectangle rectangle, int[] argb32Pixels)
	{
		// Parts of rectangle outside the image are dropped. argb32Pixels uses rectangle's width as
		// row stride.
		PixelUtils.copyPixels(this.pixels, this.getBounds(), argb32Pixels, rectangle);
	}

	private void allocatePixels()
	{
		this.pixels = new int[this.width * this.height];
	}

	private void copyFrom(RasterImage src)
	{
		// Replaces the array allocated by the constructor with a new zero-filled one of the same
		// size.
		this.pixels = new int[this.width * this.height];
		// A null src leaves a blank image with no palette or loader taken over.
		if (src != null)
		{
			this.trySetPalette(src.getPalette());
			this.setLoaderFromPixelLoader(src.loadContext);
		}
	}

	/**
	 * Dithers the image to the specific number of bits-per-pixel using the specific dithering algorithm and a custom color palette.
	 *
	 * @param bitsPerPixel The number of bits-per-pixel available for the dithering algorithm.
	 * @param algorithm The dithering algorithm.
	 * @param customColors The custom color palette for the dithering algorithm.
	 */
	@Override
	public void dither(int bitsPerPixel, int algorithm, IColorPalette customColors)
	{
		throw new NotImplementedException();
	}

	/**
	 * Gets a value indicating whether this raster image is cached. Cached images are fully loaded in memory and
	 * remain valid after the underlying data stream is disposed.
	 *
	 * @returns true if this raster image is cached otherwise, false.
	 */
			@Override
			public boolean isCached()
	{
			// Always true, since all pixels live in the in-memory array.
			return true;
	}

	/**
	 * Loads the data of the vector image and stores it in the cache. A cached raster image does not retain a
	 * reference to its original data stream.
	 */
	@Override
	public void cacheData()
	{
		throw new NotImplementedException();
	}

	/**
	 * Saves the raster image to the specified stream.
	 *
	 * @param stream The stream where the image will be saved.
	 */
	@Override
	protected void saveData(Stream stream)
	{
		throw new NotImplementedException();
	}

}
