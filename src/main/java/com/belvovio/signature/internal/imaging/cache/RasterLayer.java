package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.components.ported.imaging.internal.array.MathHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.components.ported.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.components.ported.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.components.ported.imaging.internal.rendering.Renderable;
import com.belvovio.signature.internal.components.ported.imaging.internal.rendering.RenderCallback;

import java.awt.Color;

/**
 * Raster layer.
 */
public abstract class RasterLayer extends StreamImage implements Renderable
{
	private RasterLayer parentLayer;
	private boolean enabled = true;
	private RenderCallback colorSpace;

	protected RasterLayer()
	{
	}

	protected RasterLayer(RenderCallback colorSpace)
	{
		this.colorSpace = colorSpace;
	}

	/**
	 * Gets the default value for pixels without data.
	 */
	public abstract int getDefaultValue();

	/**
	 * Gets the bounding rectangle of this image in pixels. 
	 */	
	@Override
	public Rectangle2 getBounds()
	{
		checkNotDisposed();
		// Bounds always start at the origin and span the current size. Both parts are copies, so
		// the shared empty point is not handed out.
		return new Rectangle2(Point2.getEmpty().copy(), getSize().copy());
	}

	/**
	 * Gets the parent layer. &lt;c&gt;null&lt;/c&gt; if not set.
	 */
	public RasterLayer getParentLayer()
	{
		return this.parentLayer;
	}

	/**
	 * Gets the height of the image in pixels.
	 */
	@Override
	public abstract int getHeight();

	/**
	 * Gets the color space to store pixel data.
	 */
	public RenderCallback getColorSpace()
	{
		return colorSpace;
	}

	public void setColorSpace(RenderCallback value)
	{
		// Assigning the same reference does nothing. The changing hook runs while the old value is
		// still stored, and the changed hook runs after assignment. Both receive the old and new
		// values.
		if (colorSpace != value)
		{
			RenderCallback temp = colorSpace;
			onColorSpaceChanging(temp, value);
			colorSpace = value;
			onColorSpaceChanged(temp, value);
		}
	}

	/**
	 * Gets the size of the image in pixels.
	 */
	@Override
	public Size2 getSize()
	{
		checkNotDisposed();
		// Rebuilt from the abstract width and height on every call. Throws once the layer is
		// disposed.
		return new Size2(getWidth(), getHeight());
	}

	/**
	 * Gets the width of the image in pixels.
	 */
	@Override
	public abstract int getWidth();

	/**
	 * Gets a value indicating whether this layer is enabled.
	 */
	boolean getEnabled()
	{
		return this.enabled;
	}

	void setEnabled(boolean value)
	{
		this.enabled = value;
	}

	/**
	 * Gets a value indicating possibility of storing transparent pixels in the rasterized data.
	 */
	public boolean isTransparent()
	{
		// The base layer reports no transparency and ignores setTransparent and setDefaultValue.
		// Subclasses override them.
		return false;
	}

	public void setTransparent(boolean transparent)
	{
	}

	/**
	 * Gets a color of image background.
	 */
	public int getBackgroundColor()
	{
		// Opaque white, which is 0xFFFFFFFF as a packed ARGB int.
		return Color.WHITE.getRGB();
	}

	/**
	 * Sets the default value for pixels without data.
	 */
	public void setDefaultValue(int value)
	{
	}

	/**
	 * Clips the provided rectangle to occupied image area.
	 * 
	 * @param region
	 *            the image area.
	 * @param width
	 *            the image width.
	 * @param height
	 *            the image height.
	 */
	public static Rectangle2 clipRectangle(Rectangle2 region, int width, int height)
	{
		// The region is intersected with the image area. For example, region (8,2,5,5) on a 10x10
		// image becomes (8,2,2,5). A region wholly outside the image, or an image of zero size,
		// throws instead of returning an empty rectangle.
		Rectangle2 fixedRegion = Rectangle2.intersect(region,
				new Rectangle2(new Point2(), new Size2(MathHelper.nonNegative(width), MathHelper.nonNegative(height))));
		if (fixedRegion.getWidth() <= 0 || fixedRegion.getHeight() <= 0)
		{
			throw new ArgumentException("The rectangle has no common processing area. Cannot proceed.");
		}
		
		return fixedRegion;
	}

	/**
	 * Validates the provided pixels array for conformance to the rectangle.
	 * @param rectangle The rectangle.
	 * @param pixels 		The pixels array.
	 * @param width 		the image width.
	 * @param height 		the image height.
	 */
	public static Rectangle2 validatePixels(Rectangle2 rectangle, int[] pixels, int width, int height)
	{
		if (pixels == null)
		{
			throw new ArgumentNullException("pixels");
		}

        Rectangle2 region = clipRectangle(rectangle, width, height);
		// Checked against the clipped area, not the requested one, and a longer array is accepted.
		// For example, a 4x3 region inside the image needs at least 12 entries.
		if (pixels.length < region.getWidth() * region.getHeight())
		{
			throw new ArgumentException(StringFormatter.format("The passed rectangle does not correspond to pixels array size. "
				+ "Expected: {0} pixels, passed: {1} pixels."
				,new Object[] {(region.getWidth() * region.getHeight())
				,pixels.length}));
		}
		
		return region;
	}

	/**
	 * Sets a single pixel run.
	 * 
	 * @param x
	 *            the X-axis coordinate of the first pixel of the run.
	 * @param y
	 *            the Y-axis coordinate of the first pixel of the run.
	 */
	public void fillRow(int x, int y)
	{
		// Sets a run of exactly one pixel at (x, y), not a whole row.
		fillRun(x, y, 1);
	}

	/**
	 * Sets a pixel run instead of group of pixels.
	 * 
	 * @param x
	 *            the X-axis coordinate of the first pixel of the run.
	 * @param y
	 *            the Y-axis coordinate of the first pixel of the run.
	 * @param count
	 *            the length of pixels to set.
	 */
	public abstract void fillRun(int x, int y, int count);

	/**
	 * Sets a pixel run to default value.
	 * 
	 * @param y
	 *            the Y-axis coordinate of the first pixel of the run.
	 */
	public abstract void clearRow(int y);

	public abstract void applyColorSpace(RenderCallback colorSpace, boolean cloneImageData);

	// On colorSpace property changing
	protected void onColorSpaceChanging(RenderCallback oldColorSpace, RenderCallback newColorSpace)
	{
	}

	// On colorSpace property changed
	protected void onColorSpaceChanged(RenderCallback oldColorSpace, RenderCallback newColorSpace)
	{
	}

	/**
	 * Sets the parent layer.
	 */
	public void setParentLayer(RasterLayer parentLayer)
	{
		this.parentLayer = parentLayer;
	}

	/**
	 * Clips the provided rectangle to occupied image area.
	 * 
	 * @param region
	 *            the image area.
	 */
	protected Rectangle2 clipToBounds(Rectangle2 region)
	{
		// Clips against this layer's current width and height.
		return clipRectangle(region.getRegion(), getWidth(), getHeight());
	}

	/**
	 * Clips the provided rectangle to occupied image area and validates the pixels array.
	 * 
	 * @param region
	 *            the image area.
	 * @param pixels
	 *            the pixels array.
	 */
	protected Rectangle2 clipToBounds(Rectangle2 region, int[] pixels)
	{
		return validatePixels(region.getRegion(), pixels, getWidth(), getHeight());
	}

	@Override
	protected void disposeManaged()
	{
		// References are dropped before the base disposal runs.
		this.parentLayer = null;
		this.colorSpace = null;
		super.disposeManaged();
	}
}
