/*
 * Base for the pixel processors that turn source pixels into a resized image passed on to an inner
 * processor. It fixes the source and destination sizes and derives each axis's scale as
 * destination over source, along with its inverse. The create method picks the subclass from a
 * resize type. transformRect maps a source rectangle to the destination pixels whose sample points
 * fall inside it.
 */
package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.lib.shaded.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.lib.shaded.imaging.internal.raster.PixelProcessor;

abstract class Resampler extends DisposableObject2 implements PixelProcessor
{
	private final double inverseScaleX;
	private final double inverseScaleY;
	private final double scaleX;
	private final double scaleY;
	private final int destWidth;
	private final int destHeight;
	private final int sourceWidth;
	private final int sourceHeight;

	private final PixelProcessor inner;

	@SuppressWarnings("ConstantConditions")
	protected Resampler(int sourceWidth, int sourceHeight, int destWidth, int destHeight, PixelProcessor inner)
	{
		this.inner = inner;

		this.sourceWidth = sourceWidth;
		this.sourceHeight = sourceHeight;
		this.destWidth = destWidth;
		this.destHeight = destHeight;

		// For example, 100 source pixels to 40 destination pixels gives scaleX 0.4 and
		// inverseScaleX 2.5.
		scaleX = (double) destWidth / sourceWidth;
		scaleY = (double) destHeight / sourceHeight;

		inverseScaleX = 1.0d / scaleX;
		inverseScaleY = 1.0d / scaleY;
	}


	public double getInverseScaleX()
	{
		return inverseScaleX;
	}

	public double getInverseScaleY()
	{
		return inverseScaleY;
	}

	public PixelProcessor getInner()
	{
		return inner;
	}

	public double getScaleX()
	{
		return scaleX;
	}

	public double getScaleY()
	{
		return scaleY;
	}

	public int getSourceWidth()
	{
		return sourceWidth;
	}

	public int getSourceHeight()
	{
		return sourceHeight;
	}

	public int getDestWidth()
	{
		return destWidth;
	}

	public int getDestHeight()
	{
		return destHeight;
	}

	/**
	 * The five anchor types share one class, and any other value, NONE included, throws.
	 */
	public static Resampler create(int resizeType, int sourceWidth, int sourceHeight, int destWidth, int destHeight, PixelProcessor inner)
	{
		Resampler resampler;
		switch (resizeType)
		{
			case ResizeType2.CENTER_TO_CENTER:
			case ResizeType2.LEFT_BOTTOM_TO_LEFT_BOTTOM:
			case ResizeType2.LEFT_TOP_TO_LEFT_TOP:
			case ResizeType2.RIGHT_BOTTOM_TO_RIGHT_BOTTOM:
			case ResizeType2.RIGHT_TOP_TO_RIGHT_TOP:
				resampler = new AnchoredResampler(resizeType, sourceWidth, sourceHeight, destWidth, destHeight, inner);
				break;
			case ResizeType2.LANCZOS_RESAMPLE:
				resampler = new LanczosResampler(sourceWidth, sourceHeight, destWidth, destHeight, inner);
				break;
			case ResizeType2.NEAREST_NEIGHBOUR_RESAMPLE:
				resampler = new NearestNeighbourResampler(sourceWidth, sourceHeight, destWidth, destHeight, inner);
				break;
			default:
				throw new ArgumentOutOfRangeException("resizeType", "The resize type is not supported.");
		}
		return resampler;
	}

	@Override
	public abstract void process(GradientFormatEffectiveData sourceRect, int[] data, Point2 pixelOffset, Point2 pixelSize);

	// maps a source rectangle onto the destination pixels it covers
	@SuppressWarnings("SuspiciousNameCombination")
	public GradientFormatEffectiveData transformRect(GradientFormatEffectiveData source)
	{
		// Rounds each edge by the scale, then nudges it by one pixel. A destination pixel is
		// included only when its centre, mapped back by the inverse scale and truncated, lands
		// inside the source rectangle. With scale 0.4 and source columns 30 to 70: left = 12,
		// because 12.5*2.5 = 31 is at least 30 and 11.5*2.5 = 28 differs from 30. Right = 28,
		// because 27.5*2.5 = 68 < 70 and 28.5*2.5 = 71 is not below 70. The result is 16 pixels
		// wide.
		int right = (int) (source.getRight() * scaleX + 0.5);
		int left = (int) (source.getLeft() * scaleX + 0.5);
		// Left's centre maps before the source left, so the first pixel moves right; then the
		// pixel before is taken back if its centre maps exactly onto the source left.
		if ((int) ((left + 0.5) * inverseScaleX) < source.getLeft()) left++;
		if (left > 0)
		{
			if ((int) ((left - 0.5) * inverseScaleX) == source.getLeft()) left--;
		}
		// Right is exclusive; the last pixel is dropped if its centre maps at or past the source
		// right, and the next pixel is added if it still maps inside.
		if ((int) ((right - 0.5) * inverseScaleX) >= source.getRight()) right--;
		if (right < destWidth)
		{
			if ((int) ((right + 0.5) * inverseScaleX) < source.getRight()) right++;
		}
		int bottom = (int) (source.getBottom() * scaleY + 0.5);
		int top = (int) (source.getTop() * scaleY + 0.5);
		if ((int) ((top + 0.5) * inverseScaleY) < source.getTop()) top++;
		if (top > 0)
		{
			if ((int) ((top - 0.5) * inverseScaleY) == source.getTop()) top--;
		}
		if ((int) ((bottom - 0.5) * inverseScaleY) >= source.getBottom()) bottom--;
		if (bottom < destHeight)
		{
			if ((int) ((bottom + 0.5) * inverseScaleY) < source.getBottom()) bottom++;
		}
		return new GradientFormatEffectiveData(left, top, right - left, bottom - top);
	}

}
